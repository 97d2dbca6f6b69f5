/*
 * Spark SQL function that takes a date and a day count, and reports whether moving the date back
 * by that many days lands on the same day of the month. call reads the day of month into a
 * Calendar, and handleTimeDiff reuses that same Calendar to shift the date and compare.
 */
package com.solberix.spider.etl.job.spark.udf;

import java.sql.Date;
import java.util.Calendar;

import org.apache.spark.sql.api.java.UDF2;

public class DaysDiffSeasonDayInPeriodValueLastYear implements UDF2<Date, Integer, Boolean> {

    @Override
    public Boolean call(Date date, Integer days) throws Exception {
        // A null date yields a null Boolean rather than false, so the SQL result stays null for
        // rows with no date.
        if (null == date) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        return handleTimeDiff(date, calendar, dayOfMonth, days);
    }

    /**
     * Example: 2021-03-15 with diffTime 28 moves to 2021-02-15, day 15 equals 15, so the result is
     * true. With diffTime 30 it moves to 2021-02-13, so the result is false.
     */
    private boolean handleTimeDiff(Date date, Calendar calendar, int dayOfMonth, int diffTime) {
        // The time is set again because the Calendar is shared with the caller, so the shift
        // always starts from the original date.
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, -diffTime);
        if (calendar.get(Calendar.DAY_OF_MONTH) == dayOfMonth) {
            return true;
        }
        return false;
    }
}
