/*
 * Extracts a substring by 1-based start and character count from the first argument's text,
 * returning null for non-positive arguments.
 */
package com.solberix.direct.jep.function.custom.text;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * MID(text, start, count): count characters from start (counted from 1); null unless start and count are positive.
 */
public class MID extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        String text = FunctionValues.text(args[0]);
        Integer start = FunctionValues.integer(args[1]);
        Integer count = FunctionValues.integer(args[2]);
        if (start == null || count == null || start <= 0 || count <= 0) {
            return null;
        }
        // A start past the end gives the empty string rather than null; for "abc" a start of 4
        // gives "".
        if (start > text.length()) {
            return "";
        }
        // The end is capped at the text length. MID("hello", 2, 3) takes indexes 1 to 4 and gives
        // "ell", while MID("hello", 4, 10) gives "lo".
        return text.substring(start - 1, Math.min(text.length(), start - 1 + count));
    }

    @Override
    public String getName() {
        return "MID";
    }
}
