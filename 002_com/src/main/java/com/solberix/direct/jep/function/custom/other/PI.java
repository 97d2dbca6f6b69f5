/*
 * Returns pi, or pi multiplied by a converted number when an argument is present.
 */
package com.solberix.direct.jep.function.custom.other;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * PI([number]): pi, times the number when one is given.
 */
public class PI extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        // This no-argument form is checked first so that args[0] is only read when it exists.
        if (args.length == 0) {
            return Math.PI;
        }
        Double x = FunctionValues.number(args[0]);
        // PI(2) gives about 6.2832, and a missing number gives null.
        return x == null ? null : (Object) (Math.PI * x);
    }

    @Override
    public String getName() {
        return "PI";
    }
}
