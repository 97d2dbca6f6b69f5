/*
 * Converts an angle from degrees to radians, or returns null when the number is missing.
 */
package com.solberix.direct.jep.function.custom.other;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * RADIANS(angle): the angle in degrees converted to radians.
 */
public class RADIANS extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double x = FunctionValues.number(args[0]);
        // Math.toRadians multiplies by pi/180, so 180 gives pi and 90 gives pi/2.
        return x == null ? null : (Object) (Math.toRadians(x));
    }

    @Override
    public String getName() {
        return "RADIANS";
    }
}
