/*
 * Replaces text in one of two ways chosen by argument count. Four arguments replace a span by
 * position. Any other count replaces every literal occurrence of one substring with another.
 */
package com.solberix.direct.jep.function.custom.other;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * REPLACE(text, old, new): the text with every occurrence of old replaced by new. REPLACE(text, start, length, new): the text with length characters from start (counted from 1) replaced by new.
 */
public class REPLACE extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        String text = FunctionValues.text(args[0]);
        // The four-argument form converts the 1-based start to a 0-based index and clamps it at 0,
        // and it clamps the length at 0.
        if (args.length == 4) {
            int start = Math.max(FunctionValues.integer(args[1]), 1) - 1;
            int length = Math.max(FunctionValues.integer(args[2]), 0);
            // A start past the end, such as 10 on "abc", appends the new text instead of failing
            // in substring.
            if (start > text.length()) {
                return text + FunctionValues.text(args[3]);
            }
            // REPLACE("abcdef", 2, 3, "X") gives start 1 and length 3, and so "a" + "X" + "ef" =
            // "aXef"; the tail index is capped at the text length.
            return text.substring(0, start) + FunctionValues.text(args[3]) + text.substring(Math.min(text.length(), start + length));
        }
        String old = FunctionValues.text(args[1]);
        // An empty old string returns the text unchanged, because String.replace with an empty
        // target would put the new text between every character. Otherwise the match is literal,
        // not a regular expression.
        return old.isEmpty() ? text : text.replace(old, FunctionValues.text(args[2]));
    }

    @Override
    public String getName() {
        return "REPLACE";
    }
}
