/*
 * Builds a string from the first argument's text repeated a whole number of times, giving null
 * when the count is missing.
 */
package com.solberix.direct.jep.function.custom.other;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * REPEAT(text, count): the text repeated count times.
 */
public class REPEAT extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        String text = FunctionValues.text(args[0]);
        Integer count = FunctionValues.integer(args[1]);
        // Only the count is checked for null; the text comes from FunctionValues.text unchecked.
        if (count == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        // A count of zero or below never enters the loop, so the result is the empty string;
        // REPEAT("ab", 3) gives "ababab".
        for (int i = 0; i < count; i++) {
            result.append(text);
        }
        return result.toString();
    }

    @Override
    public String getName() {
        return "REPEAT";
    }
}
