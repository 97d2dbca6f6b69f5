/*
 * Absolute value of the argument read as a number: ABS("-3") gives 3.0, and a null argument gives
 * null.
 */
package com.solberix.direct.jep.function.custom.number;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * ABS(number): the absolute value.
 */
public class ABS extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double x = FunctionValues.number(args[0]);
        return x == null ? null : (Object) (Math.abs(x));
    }

    @Override
    public String getName() {
        return "ABS";
    }
}
