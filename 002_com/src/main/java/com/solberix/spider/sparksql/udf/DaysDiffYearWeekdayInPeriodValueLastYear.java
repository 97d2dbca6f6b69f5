/*
 * Tells whether the same week of the previous year lies 364 or 371 days back. Both offsets are
 * whole weeks, so the weekday is kept. The week of year is read with the caller's first weekday
 * and four minimal days. The first offset landing in the same week number is returned, otherwise
 * 0, and null input gives null.
 */
package com.solberix.spider.sparksql.udf;

import java.sql.Date;
import java.util.Calendar;

import org.apache.spark.sql.api.java.UDF2;

public class DaysDiffYearWeekdayInPeriodValueLastYear implements UDF2<Date, Integer, Integer> {
    private static int WEEK52 = 364;
    private static int WEEK53 = 371;

    @Override
    public Integer call(Date date, Integer firstDayOfWeek) throws Exception {
        if (date == null) {
            return null;
        }
        Calendar lastYear = Calendar.getInstance();
        lastYear.setFirstDayOfWeek(firstDayOfWeek);
        lastYear.setMinimalDaysInFirstWeek(4);
        lastYear.setTime(date);
        int currentWeek = lastYear.get(Calendar.WEEK_OF_YEAR);
        if (handleTimeDiff(date, lastYear, currentWeek, WEEK52)) {
            return WEEK52;
        }
        if (handleTimeDiff(date, lastYear, currentWeek, WEEK53)) {
            return WEEK53;
        }
        return 0;
    }

    /**
     * The parameter named currentMonth receives the week number from call.
     */
    private boolean handleTimeDiff(Date value, Calendar lastYear, int currentMonth, int diffTime) {
        lastYear.setTime(value);
        lastYear.add(Calendar.DAY_OF_MONTH, -diffTime);
        if (lastYear.get(Calendar.WEEK_OF_YEAR) == currentMonth) {
            return true;
        } else {
            return false;
        }
    }
}
