/*
 * Returns the second field, 0 to 59, of the given time, or of the current moment when called with
 * no arguments; a null date gives null.
 */
package com.solberix.direct.jep.function.custom.time;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.util.Calendar;
import java.util.Date;

/**
 * SECOND([time]): the second of the time (of now when not given).
 */
public class SECOND extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Date date = args.length == 0 ? new Date() : FunctionValues.date(args[0]);
        // Milliseconds are not part of the SECOND field, so 10:00:05.900 gives 5.
        return date == null ? null : (Object) FunctionValues.calendar(date).get(Calendar.SECOND);
    }

    @Override
    public String getName() {
        return "SECOND";
    }
}
