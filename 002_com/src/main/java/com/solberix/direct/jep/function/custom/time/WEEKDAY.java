/*
 * Returns the date's day of week shifted to start at 0, read through FunctionValues.calendar; a
 * null date gives null.
 */
package com.solberix.direct.jep.function.custom.time;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.util.Calendar;
import java.util.Date;

/**
 * WEEKDAY(date): the day of the week of the date, 0 for Sunday to 6 for Saturday.
 */
public class WEEKDAY extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Date date = FunctionValues.date(args[0]);
        // Calendar numbers Sunday as 1, so one is subtracted.
        return date == null ? null : (Object) (FunctionValues.calendar(date).get(Calendar.DAY_OF_WEEK) - 1);
    }

    @Override
    public String getName() {
        return "WEEKDAY";
    }
}
