/*
 * Finds a date from a year, a month, a week of that month and a day within the week. It steps from
 * the month's 1st back to the start of that week, then forward by whole weeks and the weekday
 * offset. Any null part gives null.
 */
package com.solberix.direct.jep.function.custom.time;

import com.fr.engine.translate.helper.JooqDateHelper;
import com.solberix.config.platform.PlatformOptimizationManager;
import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.util.Calendar;

/**
 * WEEKDATE(year, month, week, weekday): the date of the weekday (1 for the first day of the week, as set for the platform; negative counts from the day after the week) in the given week of the month, the week of the 1st being week 1.
 */
public class WEEKDATE extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Integer year = FunctionValues.integer(args[0]);
        Integer month = FunctionValues.integer(args[1]);
        Integer week = FunctionValues.integer(args[2]);
        Integer weekday = FunctionValues.integer(args[3]);
        if (year == null || month == null || week == null || weekday == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int first = JooqDateHelper.week2JooqDays(PlatformOptimizationManager.INSTANCE.getFirstDayOfWeek());
        // Calendar's Sunday = 1 ... Saturday = 7 becomes Monday = 1 ... Sunday = 7 to match first.
        int firstDay = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        // retainDay is the number of days by which the week's first day lies before the 1st.
        int retainDay = (firstDay + 7 - first) % 7;
        // Negative weekdays count back from the next week's start: -1 gives 6, the last day. An
        // argument of 0 gives -1, the day before the week.
        int offset = weekday >= 0 ? weekday - 1 : weekday + 7;
        // With first 1 and the 1st on a Wednesday, retainDay is 2. Week 2, weekday 1 then adds 7 -
        // 2 + 0 = 5 days and lands on the 6th, a Monday. Months outside 1 to 12 carry over because
        // the calendar is lenient.
        calendar.add(Calendar.DAY_OF_MONTH, (week - 1) * 7 - retainDay + offset);
        return FunctionValues.toDate(calendar);
    }

    @Override
    public String getName() {
        return "WEEKDATE";
    }
}
