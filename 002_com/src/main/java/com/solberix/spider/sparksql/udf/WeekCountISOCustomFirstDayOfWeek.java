/*
 * Spark UDF giving the week-of-year number of a date, with the caller choosing the first weekday
 * and week 1 needing at least four days of the new year.
 */
package com.solberix.spider.sparksql.udf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.spark.sql.api.java.UDF2;

/**
 * Sunday(1) - Saturday(7)
 */
public class WeekCountISOCustomFirstDayOfWeek implements UDF2<Date, Integer, Integer> {
    @Override
    public Integer call(Date date, Integer firstDayOfWeek) throws Exception {
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.setFirstDayOfWeek(firstDayOfWeek);
            calendar.setMinimalDaysInFirstWeek(4);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
            simpleDateFormat.setCalendar(calendar);
            // Near year ends the number can belong to the other year, for example 31 Dec 2024 with
            // Monday first gives week 1.
            return calendar.get(Calendar.WEEK_OF_YEAR);
        } else return null;
    }
}
