/*
 * Rounds a number away from zero to an odd whole number, working on the magnitude and then
 * restoring the sign; a non-number gives null.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;

/**
 * ODD(number): the number rounded away from zero to the next odd whole number.
 */
public class ODD extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double number = FunctionValues.number(args[0]);
        if (number == null) {
            return null;
        }
        // The magnitude is rounded up to the next value of the form 2k + 1: 2 gives 3, 1 stays 1,
        // 0 gives 1, and -2.5 gives -3.
        double up = Math.ceil((Math.abs(number) - 1) / 2) * 2 + 1;
        return number < 0 ? -up : up;
    }

    @Override
    public String getName() {
        return "ODD";
    }
}
