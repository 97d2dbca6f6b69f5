/*
 * Spark UDF that turns a java.util.Date into a java.sql.Timestamp carrying the same millisecond
 * value.
 */
package com.solberix.spider.sparksql.udf;

import com.solberix.constant.Constants;

import java.sql.Timestamp;
import java.util.Date;

import org.apache.spark.sql.api.java.UDF1;

/**
 * 仅是把java.util.Date包装了下，变成了Timestamp
 */
public class TimeStampCalUdf implements UDF1<Date, Timestamp> {
    @Override
    public Timestamp call(Date date) throws Exception {
        // A null date returns Constants.Null.TIMESTAMP instead of reaching getTime.
        if (date == null) return Constants.Null.TIMESTAMP;
        return new Timestamp(date.getTime());
    }
}
