/*
 * Returns the single character at a 0-based index in the first argument's text, as a one-character
 * string.
 */
package com.solberix.direct.jep.function.custom.text;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * INDEXOF(text, index): the character at the index (counted from 0); null outside the text.
 */
public class INDEXOF extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        String text = FunctionValues.text(args[0]);
        Integer index = FunctionValues.integer(args[1]);
        // A missing, negative or too large index gives null. For "abc", index 2 gives "c" and
        // index 3 gives null.
        if (index == null || index < 0 || index >= text.length()) {
            return null;
        }
        return String.valueOf(text.charAt(index));
    }

    @Override
    public String getName() {
        return "INDEXOF";
    }
}
