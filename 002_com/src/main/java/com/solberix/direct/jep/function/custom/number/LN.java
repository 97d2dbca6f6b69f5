/*
 * Natural logarithm of the argument read as a number, with zero and null both giving null: LN(1)
 * gives 0.0.
 */
package com.solberix.direct.jep.function.custom.number;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * LN(number): the natural logarithm; null for 0.
 */
public class LN extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double x = FunctionValues.number(args[0]);
        return x == null || x == 0 ? null : (Object) Math.log(x);
    }

    @Override
    public String getName() {
        return "LN";
    }
}
