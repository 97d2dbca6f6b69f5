/*
 * Returns the year field of the given date, or of the current moment when called without
 * arguments, read through FunctionValues.calendar; a null date gives null.
 */
package com.solberix.direct.jep.function.custom.time;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.util.Calendar;
import java.util.Date;

/**
 * YEAR([date]): the year of the date (of today when not given).
 */
public class YEAR extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Date date = args.length == 0 ? new Date() : FunctionValues.date(args[0]);
        // The Object cast stops the null branch from being unboxed as an int.
        return date == null ? null : (Object) FunctionValues.calendar(date).get(Calendar.YEAR);
    }

    @Override
    public String getName() {
        return "YEAR";
    }
}
