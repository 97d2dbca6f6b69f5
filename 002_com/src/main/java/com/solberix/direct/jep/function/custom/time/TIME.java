/*
 * Builds a time of day on 1970-01-01 in the default time zone from hour, minute and second, and
 * returns it via FunctionValues.toTimestamp; any null part gives null.
 */
package com.solberix.direct.jep.function.custom.time;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.util.Calendar;

/**
 * TIME(hour, minute, second): the time of day, on 1970-01-01; values out of range carry over.
 */
public class TIME extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Integer hour = FunctionValues.integer(args[0]);
        Integer minute = FunctionValues.integer(args[1]);
        Integer second = FunctionValues.integer(args[2]);
        if (hour == null || minute == null || second == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        // Clearing leaves the milliseconds at 0.
        calendar.clear();
        // The lenient calendar carries overflow: hour 0, minute 0, second 75 gives 00:01:15, and
        // hour 25 moves to 01:00 on 1970-01-02.
        calendar.set(1970, Calendar.JANUARY, 1, hour, minute, second);
        return FunctionValues.toTimestamp(calendar);
    }

    @Override
    public String getName() {
        return "TIME";
    }
}
