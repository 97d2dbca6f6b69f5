/*
 * Converts its single argument to a truth value, leaving the conversion rules entirely to
 * FunctionValues.bool.
 */
package com.solberix.direct.jep.function.custom.other;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * TOBOOLEAN(value): the value as a truth value.
 */
public class TOBOOLEAN extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        return FunctionValues.bool(args[0]);
    }

    @Override
    public String getName() {
        return "TOBOOLEAN";
    }
}
