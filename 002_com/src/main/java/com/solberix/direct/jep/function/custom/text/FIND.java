/*
 * Finds the 1-based position of one text inside another, optionally starting the search from a
 * 1-based start.
 */
package com.solberix.direct.jep.function.custom.text;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * FIND(text, within, [start]): where text first occurs in within at or after start (counted from 1), 0 when it does not; 1 for empty text.
 */
public class FIND extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        String text = FunctionValues.text(args[0]);
        String within = FunctionValues.text(args[1]);
        // Empty search text returns 1 before the start argument is read.
        if (text.isEmpty()) {
            return 1;
        }
        // A start below 1 is raised to 1, so the search covers the whole text.
        int start = args.length > 2 ? Math.max(FunctionValues.integer(args[2]), 1) : 1;
        // indexOf is 0-based and gives -1 when there is no match, so adding 1 yields a 1-based
        // position or 0. FIND("b", "abcb", 3) searches from index 2, finds index 3 and returns 4.
        return within.indexOf(text, start - 1) + 1;
    }

    @Override
    public String getName() {
        return "FIND";
    }
}
