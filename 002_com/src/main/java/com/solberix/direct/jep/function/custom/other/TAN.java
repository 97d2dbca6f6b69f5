/*
 * Returns the tangent of a converted number taken as radians, or null when the number is missing.
 */
package com.solberix.direct.jep.function.custom.other;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * TAN(number): the tangent of the angle in radians.
 */
public class TAN extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double x = FunctionValues.number(args[0]);
        // Input is radians, so TAN(pi/4) gives about 1.0; close to pi/2 the result becomes very
        // large rather than null.
        return x == null ? null : (Object) (Math.tan(x));
    }

    @Override
    public String getName() {
        return "TAN";
    }
}
