/*
 * Counts the days between two dates on a 360-day basis: each date's day of month is first adjusted
 * by the chosen rules, then the year, month and day differences are weighted 360, 30 and 1. A
 * missing start or end gives null.
 */
package com.solberix.expression.impl.jep.function.custom.time;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;

import java.util.Calendar;
import java.util.Date;

/**
 * DAYS360(start, end, european): the days between two dates counted with 360-day years of twelve
 * 30-day months (the US method, or the European one when european is true).
 */
public class DAYS360 extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Date start = FunctionValues.date(args[0]);
        Date end = FunctionValues.date(args[1]);
        if (start == null || end == null) {
            return null;
        }
        // With no third argument, or a false one, the US rules apply.
        boolean european = args.length > 2 && FunctionValues.bool(args[2]);
        Calendar from = FunctionValues.calendar(start);
        Calendar to = FunctionValues.calendar(end);
        int startDay = from.get(Calendar.DAY_OF_MONTH);
        int endDay = to.get(Calendar.DAY_OF_MONTH);
        if (european) {
            // European rule: any 31st, at either end, counts as the 30th.
            startDay = Math.min(startDay, 30);
            endDay = Math.min(endDay, 30);
        } else {
            // US rule: a start on the 31st or on February's last day becomes 30; the end moves
            // from 31 to 30 only if the start is now 30, so Jan 15 to Mar 31 gives 60 + 31 - 15 =
            // 76, but Jan 31 to Mar 31 gives 60.
            if (startDay == 31 || isLastDayOfFebruary(from)) {
                startDay = 30;
            }
            if (endDay == 31 && startDay == 30) {
                endDay = 30;
            }
        }
        // The result is negative when end precedes start; e.g. 2023-02-28 to 2023-03-31 in US mode
        // is 0 + 30 + 30 - 30 = 30.
        return (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 360
                + (to.get(Calendar.MONTH) - from.get(Calendar.MONTH)) * 30 + endDay - startDay;
    }

    /**
     * Compares against the month's actual length, so Feb 28 qualifies only in common years and Feb
     * 29 in leap years.
     */
    private static boolean isLastDayOfFebruary(Calendar calendar) {
        return calendar.get(Calendar.MONTH) == Calendar.FEBRUARY
                && calendar.get(Calendar.DAY_OF_MONTH) == calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public String getName() {
        return "DAYS360";
    }
}
