/*
 * Computes exactly what FLOOR does, so INT(-2.5) gives -3.0 rather than the -2 that cutting the
 * fraction would give; the result stays a Double.
 */
package com.solberix.direct.jep.function.custom.number;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * INT(number): the number rounded down to a whole number.
 */
public class INT extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double x = FunctionValues.number(args[0]);
        return x == null ? null : (Object) (Math.floor(x));
    }

    @Override
    public String getName() {
        return "INT";
    }
}
