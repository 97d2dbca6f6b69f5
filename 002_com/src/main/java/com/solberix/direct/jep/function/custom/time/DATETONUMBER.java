/*
 * Returns the date's epoch milliseconds as a Long, or null when the argument gives no date.
 */
package com.solberix.direct.jep.function.custom.time;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.util.Date;

/**
 * DATETONUMBER(date): the milliseconds from 1970-01-01 00:00:00 to the date.
 */
public class DATETONUMBER extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Date date = FunctionValues.date(args[0]);
        // The Object cast keeps the conditional a reference expression, so null passes through
        // with no unboxing.
        return date == null ? null : (Object) date.getTime();
    }

    @Override
    public String getName() {
        return "DATETONUMBER";
    }
}
