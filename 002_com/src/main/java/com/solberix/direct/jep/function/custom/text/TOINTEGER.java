/*
 * Converts its single argument with FunctionValues.integer and returns that result unchanged, so
 * the handling of fractions, text and null input is decided there.
 */
package com.solberix.direct.jep.function.custom.text;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * TOINTEGER(value): the value as a whole number, the fraction dropped.
 */
public class TOINTEGER extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        return FunctionValues.integer(args[0]);
    }

    @Override
    public String getName() {
        return "TOINTEGER";
    }
}
