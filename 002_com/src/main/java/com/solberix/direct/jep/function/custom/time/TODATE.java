/*
 * Reads its first argument as a date. Text with a pattern is parsed through FunctionValues.parse;
 * anything else is converted by FunctionValues.date. The static read is shared with TOTIMESTAMP in
 * the same package.
 */
package com.solberix.direct.jep.function.custom.time;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.sql.Timestamp;
import java.util.Date;

/**
 * TODATE(text, [pattern]): the text read as a date, with the pattern (SimpleDateFormat form) when one is given.
 */
public class TODATE extends AbstractFunction {

    /**
     * The first argument read as a date, with the pattern of the second when there is one.
     */
    static Date read(Object[] args) {
        // A null first argument, as judged by FunctionValues.isNull, gives null before any pattern
        // is looked at.
        if (FunctionValues.isNull(args[0])) {
            return null;
        }
        // The pattern is ignored when the value is already a Date.
        if (args.length > 1 && !(args[0] instanceof Date)) {
            Date date = FunctionValues.parse(FunctionValues.text(args[0]), FunctionValues.text(args[1]));
            if (date == null) {
                // A failed parse throws, with the pattern and the input in the message, so text
                // that does not match is an error rather than a null.
                throw new IllegalArgumentException("not a date in " + FunctionValues.text(args[1]) + ": " + args[0]);
            }
            // The parsed date is wrapped again as a Timestamp holding the same milliseconds.
            return new Timestamp(date.getTime());
        }
        return FunctionValues.date(args[0]);
    }

    @Override
    protected Object run(Object[] args) {
        return read(args);
    }

    @Override
    public String getName() {
        return "TODATE";
    }
}
