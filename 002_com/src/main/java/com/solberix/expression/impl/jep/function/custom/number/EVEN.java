/*
 * Rounds a number away from zero to an even whole number, working on the magnitude and then
 * restoring the sign.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;

/**
 * EVEN(number): the number rounded away from zero to the next even whole number.
 */
public class EVEN extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double number = FunctionValues.number(args[0]);
        if (number == null) {
            return null;
        }
        // Halving, taking the ceiling and doubling gives the even value at or above the magnitude:
        // 3.2 gives 4, -1 gives -2, and 4 stays 4.
        double up = Math.ceil(Math.abs(number) / 2) * 2;
        return number < 0 ? -up : up;
    }

    @Override
    public String getName() {
        return "EVEN";
    }
}
