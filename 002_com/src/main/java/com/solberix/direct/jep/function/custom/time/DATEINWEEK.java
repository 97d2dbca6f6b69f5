/*
 * Finds a day of the date's week by stepping back to the week's first day, as set for the
 * platform. It then moves forward n - 1 days, or 7 + n days for a negative n.
 */
package com.solberix.direct.jep.function.custom.time;

import com.fr.engine.translate.helper.JooqDateHelper;
import com.solberix.config.platform.PlatformOptimizationManager;
import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.util.Calendar;
import java.util.Date;

/**
 * DATEINWEEK(date, n): the n-th day of the date's week (weeks begin on the first day of week set for the platform); -1 gives the last day.
 */
public class DATEINWEEK extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Date date = FunctionValues.date(args[0]);
        Integer n = FunctionValues.integer(args[1]);
        if (date == null || n == null) {
            return null;
        }
        Calendar calendar = FunctionValues.day(date);
        int first = JooqDateHelper.week2JooqDays(PlatformOptimizationManager.INSTANCE.getFirstDayOfWeek());
        // Maps Calendar's Sunday = 1 ... Saturday = 7 to Monday = 1 ... Sunday = 7, the scale on
        // which the day is compared with first.
        int isoDay = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        // Steps back to the week's start: with first 1 and a Thursday (4), it goes back (4 - 1 +
        // 7) % 7 = 3 days. The + 7 keeps the remainder non-negative.
        calendar.add(Calendar.DAY_OF_MONTH, -((isoDay - first + 7) % 7));
        // An n of -1 moves 6 days on, to the week's last day; n = 1 stays on the first day.
        calendar.add(Calendar.DAY_OF_MONTH, n < 0 ? 7 + n : n - 1);
        return FunctionValues.toDate(calendar);
    }

    @Override
    public String getName() {
        return "DATEINWEEK";
    }
}
