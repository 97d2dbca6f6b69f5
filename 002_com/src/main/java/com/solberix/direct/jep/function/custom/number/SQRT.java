/*
 * Returns the square root of a converted number, giving null for a missing or negative input.
 */
package com.solberix.direct.jep.function.custom.number;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * SQRT(number): the square root; null for a negative number.
 */
public class SQRT extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double x = FunctionValues.number(args[0]);
        // Negative inputs are mapped to null here because Math.sqrt would return NaN for them;
        // sqrt of 9 gives 3.0.
        return x == null || x < 0 ? null : (Object) Math.sqrt(x);
    }

    @Override
    public String getName() {
        return "SQRT";
    }
}
