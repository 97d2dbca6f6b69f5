/*
 * Returns the arc sine of a converted number, or null when the number is missing.
 */
package com.solberix.direct.jep.function.custom.other;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * ASIN(number): the arc sine, in radians.
 */
public class ASIN extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double x = FunctionValues.number(args[0]);
        // Math.asin returns a result in -pi/2 to pi/2, and it gives NaN rather than null for
        // inputs outside -1 to 1.
        return x == null ? null : (Object) (Math.asin(x));
    }

    @Override
    public String getName() {
        return "ASIN";
    }
}
