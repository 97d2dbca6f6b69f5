/*
 * Spark SQL function returning DateUtils.getSeason for a date. A null date returns null without
 * calling the helper.
 */
package com.solberix.spider.sparksql.udf;

import com.solberix.utils.data.DateUtils;

import java.io.Serializable;
import java.util.Date;

import org.apache.spark.sql.api.java.UDF1;

public class QuarterCalUdf implements UDF1<Date, Integer> ,Serializable{

    @Override
    public Integer call(Date date) throws Exception {
        if (date != null) {
            return DateUtils.getSeason(date);
        } else {
            return null;
        }
    }
}
