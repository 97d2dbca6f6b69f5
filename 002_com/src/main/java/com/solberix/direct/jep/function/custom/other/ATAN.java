/*
 * Returns the arc tangent of a converted number, or null when the number is missing.
 */
package com.solberix.direct.jep.function.custom.other;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * ATAN(number): the arc tangent, in radians.
 */
public class ATAN extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double x = FunctionValues.number(args[0]);
        // Math.atan returns a result strictly between -pi/2 and pi/2 for any finite input; for
        // example, 1 gives pi/4.
        return x == null ? null : (Object) (Math.atan(x));
    }

    @Override
    public String getName() {
        return "ATAN";
    }
}
