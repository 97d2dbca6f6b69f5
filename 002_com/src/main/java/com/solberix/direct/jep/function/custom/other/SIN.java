/*
 * Returns the sine of a converted number taken as radians, or null when the number is missing.
 */
package com.solberix.direct.jep.function.custom.other;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * SIN(number): the sine of the angle in radians.
 */
public class SIN extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double x = FunctionValues.number(args[0]);
        // Input is radians, so SIN(pi/2) gives 1.0; degrees need RADIANS first.
        return x == null ? null : (Object) (Math.sin(x));
    }

    @Override
    public String getName() {
        return "SIN";
    }
}
