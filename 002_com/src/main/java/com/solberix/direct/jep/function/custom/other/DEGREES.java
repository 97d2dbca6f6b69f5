/*
 * Converts an angle from radians to degrees, or returns null when the number is missing.
 */
package com.solberix.direct.jep.function.custom.other;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * DEGREES(angle): the angle in radians converted to degrees.
 */
public class DEGREES extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double x = FunctionValues.number(args[0]);
        // Math.toDegrees multiplies by 180/pi, so pi gives 180.0 and 1 gives about 57.2958.
        return x == null ? null : (Object) (Math.toDegrees(x));
    }

    @Override
    public String getName() {
        return "DEGREES";
    }
}
