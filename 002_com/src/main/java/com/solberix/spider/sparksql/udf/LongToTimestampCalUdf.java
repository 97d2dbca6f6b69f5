/*
 * Wraps epoch milliseconds in a java.sql.Timestamp, returning null for null input.
 */
package com.solberix.spider.sparksql.udf;

import java.sql.Timestamp;

import org.apache.spark.sql.api.java.UDF1;

public class LongToTimestampCalUdf implements UDF1<Long, Timestamp>{
    @Override
    public Timestamp call(Long aLong) throws Exception {
        if (aLong == null) {
            return null;
        }
        return new Timestamp(aLong);
    }
}
