/*
 * Spark SQL function that passes the date straight to DateUtils.getDateHourMinute and returns its
 * Timestamp.
 */
package com.solberix.spider.sparksql.udf;

import com.solberix.utils.data.DateUtils;

import java.sql.Timestamp;
import java.util.Date;

import org.apache.spark.sql.api.java.UDF1;

public class DateHourMinuteCalUdf implements UDF1<Date, Timestamp> {

    @Override
    public Timestamp call(Date date) throws Exception {
        return DateUtils.getDateHourMinute(date);
    }
}
