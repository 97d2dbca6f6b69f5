/*
 * Numbers the week of the year in weeks of 7 days that start on the platform's first day. It
 * counts the days since January 1 plus the days of that first week that fall before January 1. A
 * null date gives null.
 */
package com.solberix.direct.jep.function.custom.time;

import com.fr.engine.translate.helper.JooqDateHelper;
import com.solberix.config.platform.PlatformOptimizationManager;
import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.util.Calendar;
import java.util.Date;

/**
 * WEEK(date): the week of the year of the date (today when not given); week 1 holds January 1st and weeks begin on the first day of week set for the platform.
 */
public class WEEK extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Date date = args.length == 0 ? new Date() : FunctionValues.date(args[0]);
        if (date == null) {
            return null;
        }
        int first = JooqDateHelper.week2JooqDays(PlatformOptimizationManager.INSTANCE.getFirstDayOfWeek());
        Calendar calendar = FunctionValues.day(date);
        Calendar january = (Calendar) calendar.clone();
        january.set(Calendar.DAY_OF_YEAR, 1);
        // Maps January 1's Calendar day of week to Monday = 1 ... Sunday = 7, the scale compared
        // with first.
        int januaryDay = (january.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        int daysBefore = (januaryDay - first + 7) % 7;
        // With first 1 and January 1 on a Wednesday (3), daysBefore is 2. January 1 gives (0 + 2)
        // / 7 + 1 = 1, and Monday January 6 gives (5 + 2) / 7 + 1 = 2.
        return (calendar.get(Calendar.DAY_OF_YEAR) - 1 + daysBefore) / 7 + 1;
    }

    @Override
    public String getName() {
        return "WEEK";
    }
}
