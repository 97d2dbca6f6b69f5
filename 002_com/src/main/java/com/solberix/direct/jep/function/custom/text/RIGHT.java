/*
 * Returns the rightmost characters of the text, taking the count from the optional second argument
 * and defaulting it to 1.
 */
package com.solberix.direct.jep.function.custom.text;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * RIGHT(text, [count]): the last count characters (1 when not given).
 */
public class RIGHT extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        String text = FunctionValues.text(args[0]);
        // A null count yields null, and a negative count is raised to 0, which gives an empty
        // string.
        Integer given = args.length > 1 ? FunctionValues.integer(args[1]) : Integer.valueOf(1);
        if (given == null) {
            return null;
        }
        int count = Math.max(given, 0);
        // The start is clamped at 0, so a count past the length returns the whole text; "hello"
        // with 3 gives substring(2), "llo".
        return text.substring(Math.max(0, text.length() - count));
    }

    @Override
    public String getName() {
        return "RIGHT";
    }
}
