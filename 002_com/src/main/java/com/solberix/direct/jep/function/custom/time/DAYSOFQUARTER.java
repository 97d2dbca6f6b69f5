/*
 * Counts the days of a quarter, given by year and quarter or by a date in it. It measures from the
 * quarter's first day to the first day three months later and converts the milliseconds to whole
 * days. A null input gives null.
 */
package com.solberix.direct.jep.function.custom.time;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * DAYSOFQUARTER(date) or DAYSOFQUARTER(year, quarter): the number of days in the quarter.
 */
public class DAYSOFQUARTER extends AbstractFunction {

    /**
     * Added before whole days are counted, so that a day made shorter by a daylight saving change still counts.
     */
    private static final long HOUR_SHIFT = 3600000L;

    @Override
    protected Object run(Object[] args) {
        int year;
        int quarter;
        if (args.length > 1) {
            Integer y = FunctionValues.integer(args[0]);
            Integer q = FunctionValues.integer(args[1]);
            if (y == null || q == null) {
                return null;
            }
            year = y;
            quarter = q;
        } else {
            Date date = FunctionValues.date(args[0]);
            if (date == null) {
                return null;
            }
            Calendar calendar = FunctionValues.calendar(date);
            year = calendar.get(Calendar.YEAR);
            // Zero-based months map to quarters by integer division: May (4) gives 4 / 3 + 1 = 2.
            quarter = calendar.get(Calendar.MONTH) / 3 + 1;
        }
        Calendar from = Calendar.getInstance();
        from.clear();
        // The quarter's first month is (quarter - 1) * 3. A quarter outside 1 to 4 carries over
        // leniently, so quarter 5 of 2023 measures January to March 2024.
        from.set(year, (quarter - 1) * 3, 1);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.MONTH, 3);
        // toDays truncates, so without the added hour a quarter shortened by a daylight saving
        // change, say 91 days less an hour, would count as 90. With it, the first quarter of 2024
        // gives 91.
        return (int) TimeUnit.MILLISECONDS.toDays(to.getTimeInMillis() - from.getTimeInMillis() + HOUR_SHIFT);
    }

    @Override
    public String getName() {
        return "DAYSOFQUARTER";
    }
}
