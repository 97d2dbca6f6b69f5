/*
 * Returns the sign of a converted number as a double, or null when the number is missing.
 */
package com.solberix.direct.jep.function.custom.number;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * SIGN(number): 1 for a positive number, -1 for a negative one, 0 for 0.
 */
public class SIGN extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double x = FunctionValues.number(args[0]);
        // Math.signum gives -1.0, 0.0 or 1.0 as a double, and it passes NaN and -0.0 through
        // unchanged.
        return x == null ? null : (Object) (Math.signum(x));
    }

    @Override
    public String getName() {
        return "SIGN";
    }
}
