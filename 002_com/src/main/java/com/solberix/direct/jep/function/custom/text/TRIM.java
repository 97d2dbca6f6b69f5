/*
 * Converts the argument to text and trims both ends; with no argument at all it returns null.
 */
package com.solberix.direct.jep.function.custom.text;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * TRIM(text): the text without spaces at either end.
 */
public class TRIM extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        // String.trim strips every character up to U+0020 at both ends, so tabs and line breaks go
        // as well as spaces.
        return args.length == 0 ? null : FunctionValues.text(args[0]).trim();
    }

    @Override
    public String getName() {
        return "TRIM";
    }
}
