/*
 * Returns the cosine of a converted number taken as radians, or null when the number is missing.
 */
package com.solberix.direct.jep.function.custom.other;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * COS(number): the cosine of the angle in radians.
 */
public class COS extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double x = FunctionValues.number(args[0]);
        // No degree conversion is applied, so COS(pi) gives -1.0; callers wanting degrees pass the
        // value through RADIANS first.
        return x == null ? null : (Object) (Math.cos(x));
    }

    @Override
    public String getName() {
        return "COS";
    }
}
