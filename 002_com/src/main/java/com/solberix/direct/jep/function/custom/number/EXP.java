/*
 * Raises e to the argument read as a number: EXP(0) gives 1.0 and EXP(1) about 2.718; a null
 * argument gives null.
 */
package com.solberix.direct.jep.function.custom.number;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * EXP(number): e raised to the number.
 */
public class EXP extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double x = FunctionValues.number(args[0]);
        return x == null ? null : (Object) (Math.exp(x));
    }

    @Override
    public String getName() {
        return "EXP";
    }
}
