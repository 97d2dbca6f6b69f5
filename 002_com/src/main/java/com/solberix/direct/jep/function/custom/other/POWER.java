/*
 * Raises a converted base to a converted exponent, giving null when either one is missing.
 */
package com.solberix.direct.jep.function.custom.other;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * POWER(number, power): the number raised to the power.
 */
public class POWER extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double x = FunctionValues.number(args[0]);
        Double power = FunctionValues.number(args[1]);
        // Math.pow rules apply, so POWER(2, 10) gives 1024.0, POWER(-8, 1/3) gives NaN, and any
        // base to the power 0 gives 1.0.
        return x == null || power == null ? null : (Object) Math.pow(x, power);
    }

    @Override
    public String getName() {
        return "POWER";
    }
}
