/*
 * Reads the argument the way TODATE.read does, with the same null, pattern and error rules, and
 * returns a Timestamp for every non-null result.
 */
package com.solberix.direct.jep.function.custom.time;

import com.solberix.direct.jep.function.AbstractFunction;

import java.sql.Timestamp;
import java.util.Date;

/**
 * TOTIMESTAMP(text, [pattern]): the text read as a date and time, with the pattern (SimpleDateFormat form) when one is given.
 */
public class TOTIMESTAMP extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Date date = TODATE.read(args);
        // Copying the milliseconds into a new Timestamp gives the same type whether read parsed
        // text or converted some other value.
        return date == null ? null : new Timestamp(date.getTime());
    }

    @Override
    public String getName() {
        return "TOTIMESTAMP";
    }
}
