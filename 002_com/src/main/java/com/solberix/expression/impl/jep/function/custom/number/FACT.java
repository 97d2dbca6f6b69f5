/*
 * Multiplies the factors from 2 up to the integer argument in a double; a missing or negative
 * integer gives null.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;

/**
 * FACT(number): the factorial of the whole part of the number.
 */
public class FACT extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Integer number = FunctionValues.integer(args[0]);
        if (number == null || number < 0) {
            return null;
        }
        // 0 and 1 skip the loop and give 1.0, 5 gives 120.0, and past 170 the double overflows to
        // Infinity.
        double fact = 1;
        for (int i = 2; i <= number; i++) {
            fact *= i;
        }
        return fact;
    }

    @Override
    public String getName() {
        return "FACT";
    }
}
