/*
 * Numbers a date's day by counting whole days from local midnight of 1900-01-01 to
 * FunctionValues.day of the date and adding 1. The result is a double, and null gives null.
 */
package com.solberix.direct.jep.function.custom.time;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * DAYVALUE(date): the number of the day of the date counted from 1900-01-01, which is 1.
 */
public class DAYVALUE extends AbstractFunction {

    /**
     * Added before whole days are counted, so that a day made shorter by a daylight saving change still counts.
     */
    private static final long HOUR_SHIFT = 3600000L;

    @Override
    protected Object run(Object[] args) {
        Date date = FunctionValues.date(args[0]);
        if (date == null) {
            return null;
        }
        Calendar start = Calendar.getInstance();
        // Clearing first makes the start exactly midnight, with no milliseconds left over from the
        // current time.
        start.clear();
        start.set(1900, Calendar.JANUARY, 1);
        // The added hour keeps a day shortened by daylight saving from being lost to toDays
        // truncation. The + 1 makes 1900-01-01 day 1 and 1900-01-02 day 2.
        return (double) (TimeUnit.MILLISECONDS.toDays(FunctionValues.day(date).getTimeInMillis() - start.getTimeInMillis() + HOUR_SHIFT) + 1);
    }

    @Override
    public String getName() {
        return "DAYVALUE";
    }
}
