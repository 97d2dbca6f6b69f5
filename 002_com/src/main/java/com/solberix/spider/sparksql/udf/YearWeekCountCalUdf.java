/*
 * Spark calls it once per row, and the null check comes first so DateUtils never receives a null
 * date.
 */
package com.solberix.spider.sparksql.udf;

import com.solberix.utils.data.DateUtils;

import java.util.Date;

import org.apache.spark.sql.api.java.UDF1;

/**
 * 年周数: the first day of the date's week of the year. A null date stays null.
 */
public class YearWeekCountCalUdf implements UDF1<Date, java.sql.Date> {
    @Override
    public java.sql.Date call(Date date) throws Exception {
        return date == null ? null : DateUtils.getYearWeekCount(date);
    }
}
