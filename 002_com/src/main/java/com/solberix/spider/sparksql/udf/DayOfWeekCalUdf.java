/*
 * Spark SQL function returning DateUtils.getDayOfWeek for a date. A null date returns null without
 * calling the helper.
 */
package com.solberix.spider.sparksql.udf;

import com.solberix.utils.data.DateUtils;

import java.io.Serializable;
import java.util.Date;

import org.apache.spark.sql.api.java.UDF1;

public class DayOfWeekCalUdf implements UDF1<Date, Integer>,Serializable {

    @Override
    public Integer call(Date date) throws Exception {
        if (date != null) {
            return DateUtils.getDayOfWeek(date);
        } else {
            return null;
        }
    }
}
