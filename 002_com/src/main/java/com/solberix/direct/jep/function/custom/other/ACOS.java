/*
 * Returns the arc cosine of a converted number, or null when the number is missing.
 */
package com.solberix.direct.jep.function.custom.other;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * ACOS(number): the arc cosine, in radians.
 */
public class ACOS extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double x = FunctionValues.number(args[0]);
        // Math.acos returns a result in 0 to pi, and it gives NaN rather than null for inputs
        // outside -1 to 1.
        return x == null ? null : (Object) (Math.acos(x));
    }

    @Override
    public String getName() {
        return "ACOS";
    }
}
