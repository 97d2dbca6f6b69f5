/*
 * Finds how many days back the same day of the previous month lies. It tries 28, 29, 30 and 31
 * days in that order and returns the first whose subtraction keeps the day of month. If none does
 * it returns 0, and null input gives null.
 */
package com.solberix.spider.sparksql.udf;

import java.sql.Date;
import java.util.Calendar;

import org.apache.spark.sql.api.java.UDF1;

public class DaysDiffMonthDayInPeriodValueLastYear implements UDF1<Date, Integer> {
    private static int DAY28 = 28;
    private static int DAY29 = 29;
    private static int DAY30 = 30;
    private static int DAY31 = 31;

    @Override
    public Integer call(Date date) throws Exception {
        if (date == null) {
            return null;
        }
        Calendar lastYear = Calendar.getInstance();
        lastYear.setTime(date);
        int currentDay = lastYear.get(Calendar.DAY_OF_MONTH);
        if (handleTimeDiff(date, lastYear, currentDay, DAY28)) {
            return DAY28;
        }
        if (handleTimeDiff(date, lastYear, currentDay, DAY29)) {
            return DAY29;
        }
        if (handleTimeDiff(date, lastYear, currentDay, DAY30)) {
            return DAY30;
        }
        if (handleTimeDiff(date, lastYear, currentDay, DAY31)) {
            return DAY31;
        }
        // For example, 15 May minus 30 days is 15 April, which gives 30. For 31 March no offset
        // matches, because 31 days back reaches the end of February, so the result is 0.
        return 0;
    }

    private boolean handleTimeDiff(Date value, Calendar lastYear, int currentDay, int diffTime) {
        // The shared calendar is reset to the input before each subtraction, so one attempt does
        // not carry into the next.
        lastYear.setTime(value);
        lastYear.add(Calendar.DAY_OF_MONTH, -diffTime);
        if (lastYear.get(Calendar.DAY_OF_MONTH) == currentDay) {
            return true;
        }
        return false;
    }
}
