/*
 * Rounds up toward positive infinity: CEILING(-2.5) gives -2.0 and CEILING(2.1) gives 3.0. The
 * result is a Double, or null for a null argument.
 */
package com.solberix.direct.jep.function.custom.number;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * CEILING(number): the smallest whole number not below the number.
 */
public class CEILING extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double x = FunctionValues.number(args[0]);
        return x == null ? null : (Object) (Math.ceil(x));
    }

    @Override
    public String getName() {
        return "CEILING";
    }
}
