/*
 * Replaces matches of old with the new text, either all of them or only the one chosen by the
 * fourth argument, which is found by repeated indexOf calls.
 */
package com.solberix.direct.jep.function.custom.text;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * SUBSTITUTE(text, old, new, [occurrence]): the text with old replaced by new, only at the occurrence-th match when one is given.
 */
public class SUBSTITUTE extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        String text = FunctionValues.text(args[0]);
        String old = FunctionValues.text(args[1]);
        String replacement = FunctionValues.text(args[2]);
        // An empty old returns the text unchanged, rather than letting replace insert the new text
        // between every character.
        if (old.isEmpty()) {
            return text;
        }
        if (args.length < 4) {
            return text.replace(old, replacement);
        }
        Integer occurrence = FunctionValues.integer(args[3]);
        int at = -1;
        // Each search starts one past the previous match, so overlapping matches count: "a-b-c"
        // with "-", "+", 2 finds 1, then 3, and gives "a-b+c". A null, zero or negative occurrence
        // skips the loop, which leaves at at -1 and the text unchanged.
        for (int i = 0; occurrence != null && i < occurrence; i++) {
            at = text.indexOf(old, at + 1);
            if (at < 0) {
                return text;
            }
        }
        return at < 0 ? text : text.substring(0, at) + replacement + text.substring(at + old.length());
    }

    @Override
    public String getName() {
        return "SUBSTITUTE";
    }
}
