/*
 * Spark UDF that passes a date to DateUtils.getYearMonth and returns its java.sql.Date result; a
 * null date goes straight through.
 */
package com.solberix.spider.sparksql.udf;

import com.solberix.utils.data.DateUtils;

import java.util.Date;

import org.apache.spark.sql.api.java.UDF1;

/**
 * @description 年月
 */
public class YearMonthCalUdf implements UDF1<Date, java.sql.Date> {
    @Override
    public java.sql.Date call(Date date) throws Exception {
        return DateUtils.getYearMonth(date);
    }
}
