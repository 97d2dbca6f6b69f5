/*
 * Returns the leading characters of the first argument's text, taking one character when no count
 * is given.
 */
package com.solberix.direct.jep.function.custom.text;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * LEFT(text, [count]): the first count characters (1 when not given).
 */
public class LEFT extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        String text = FunctionValues.text(args[0]);
        Integer given = args.length > 1 ? FunctionValues.integer(args[1]) : Integer.valueOf(1);
        if (given == null) {
            return null;
        }
        // Negative counts become 0 and so give the empty string.
        int count = Math.max(given, 0);
        // A count longer than the text is capped at the text length, so LEFT("abc", 5) gives
        // "abc".
        return text.substring(0, Math.min(count, text.length()));
    }

    @Override
    public String getName() {
        return "LEFT";
    }
}
