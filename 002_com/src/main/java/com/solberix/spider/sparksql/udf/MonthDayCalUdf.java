/*
 * Spark SQL function returning DateUtils.getMonthDay for a date, with no null check of its own.
 */
package com.solberix.spider.sparksql.udf;

import com.solberix.utils.data.DateUtils;

import java.util.Date;

import org.apache.spark.sql.api.java.UDF1;

public class MonthDayCalUdf implements UDF1<Date, java.sql.Date> {

    @Override
    public java.sql.Date call(Date date) throws Exception {
        return DateUtils.getMonthDay(date);
    }
}
