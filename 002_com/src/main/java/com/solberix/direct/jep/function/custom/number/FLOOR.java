/*
 * Rounds down toward negative infinity: FLOOR(-2.5) gives -3.0 and FLOOR(2.9) gives 2.0. The
 * result is a Double, or null for a null argument.
 */
package com.solberix.direct.jep.function.custom.number;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * FLOOR(number): the largest whole number not above the number.
 */
public class FLOOR extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double x = FunctionValues.number(args[0]);
        return x == null ? null : (Object) (Math.floor(x));
    }

    @Override
    public String getName() {
        return "FLOOR";
    }
}
