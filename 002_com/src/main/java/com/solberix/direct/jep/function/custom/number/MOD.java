/*
 * Computes the floating-point remainder of two numbers after converting both through
 * FunctionValues, giving null when either is missing or the divisor is 0.
 */
package com.solberix.direct.jep.function.custom.number;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * MOD(number, divisor): the remainder of the division, with the sign of the number; null for a divisor of 0.
 */
public class MOD extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double x = FunctionValues.number(args[0]);
        Double divisor = FunctionValues.number(args[1]);
        // A zero divisor is turned into null here because Java's double % would otherwise return
        // NaN.
        if (x == null || divisor == null || divisor == 0) {
            return null;
        }
        // Java's % keeps the sign of the dividend, so -7 and 3 give -1.0 while 7 and -3 give 1.0.
        return x % divisor;
    }

    @Override
    public String getName() {
        return "MOD";
    }
}
