/*
 * Tests whether the first argument's text ends with the second argument's text, returning a
 * Boolean.
 */
package com.solberix.direct.jep.function.custom.text;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * ENDWITH(text, suffix): true when the text ends with the suffix.
 */
public class ENDWITH extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        // The check is case sensitive, and an empty suffix always gives true, as String.endsWith
        // defines.
        return FunctionValues.text(args[0]).endsWith(FunctionValues.text(args[1]));
    }

    @Override
    public String getName() {
        return "ENDWITH";
    }
}
