/*
 * Base-10 logarithm through Math.log10, which is exact for powers of ten: LOG10(1000) gives 3.0,
 * while zero and null give null.
 */
package com.solberix.direct.jep.function.custom.number;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * LOG10(number): the logarithm to base 10; null for 0.
 */
public class LOG10 extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double x = FunctionValues.number(args[0]);
        return x == null || x == 0 ? null : (Object) Math.log10(x);
    }

    @Override
    public String getName() {
        return "LOG10";
    }
}
