/*
 * Tests whether the first argument's text begins with the second argument's text, returning a
 * Boolean.
 */
package com.solberix.direct.jep.function.custom.other;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * STARTWITH(text, prefix): true when the text begins with the prefix.
 */
public class STARTWITH extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        // The check is case sensitive, and an empty prefix always gives true, as String.startsWith
        // defines.
        return FunctionValues.text(args[0]).startsWith(FunctionValues.text(args[1]));
    }

    @Override
    public String getName() {
        return "STARTWITH";
    }
}
