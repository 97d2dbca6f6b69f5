/*
 * Tells whether the same month and day one year back lies 365 or 366 days earlier, testing 365
 * first. It returns 0 when neither matches and null for null input.
 */
package com.solberix.spider.sparksql.udf;

import java.sql.Date;
import java.util.Calendar;

import org.apache.spark.sql.api.java.UDF1;

public class DaysDiffYearDayInPeriodValueLastYear implements UDF1<Date, Integer> {
    private static int YEAR365 = 365;
    private static int YEAR366 = 366;

    @Override
    public Integer call(Date date) throws Exception {
        if (date == null) {
            return null;
        }
        Calendar lastYear = Calendar.getInstance();
        lastYear.setTime(date);
        int currentMonth = lastYear.get(Calendar.MONTH);
        int currentDay = lastYear.get(Calendar.DAY_OF_MONTH);
        if (handleTimeDiff(date, lastYear, currentMonth, currentDay, YEAR365)) {
            return YEAR365;
        }
        if (handleTimeDiff(date, lastYear, currentMonth, currentDay, YEAR366)) {
            return YEAR366;
        }
        // 10 June 2023 minus 365 is 10 June 2022, giving 365. 1 March 2024 minus 365 is 2 March
        // 2023, but minus 366 is 1 March 2023, giving 366. 29 February 2024 matches neither,
        // giving 0.
        return 0;
    }

    private boolean handleTimeDiff(Date value, Calendar lastYear, int currentMonth, int currentDay, int timeDiff) {
        lastYear.setTime(value);
        lastYear.add(Calendar.DAY_OF_MONTH, -timeDiff);
        if (lastYear.get(Calendar.DAY_OF_MONTH) == currentDay && lastYear.get(Calendar.MONTH) == currentMonth) {
            return true;
        }
        return false;
    }
}
