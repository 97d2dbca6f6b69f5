/*
 * Returns the day of the month of the given date, or of the current moment when called with no
 * arguments; a date that resolves to null gives null.
 */
package com.solberix.direct.jep.function.custom.time;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.util.Calendar;
import java.util.Date;

/**
 * DAY([date]): the day of the month of the date (of today when not given).
 */
public class DAY extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Date date = args.length == 0 ? new Date() : FunctionValues.date(args[0]);
        // The Object cast keeps the null branch from being unboxed in the conditional.
        return date == null ? null : (Object) FunctionValues.calendar(date).get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public String getName() {
        return "DAY";
    }
}
