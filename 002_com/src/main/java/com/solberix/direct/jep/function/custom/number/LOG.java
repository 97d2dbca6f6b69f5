/*
 * Computes the ratio of natural logarithms: LOG(100) uses base 10 and gives 2.0, and LOG(8, 2)
 * gives about 3. A base argument that reads as null gives null, not base 10.
 */
package com.solberix.direct.jep.function.custom.number;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * LOG(number, [base]): the logarithm to the base (10 when not given); null for 0.
 */
public class LOG extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double x = FunctionValues.number(args[0]);
        Double base = args.length > 1 ? FunctionValues.number(args[1]) : Double.valueOf(10);
        if (x == null || base == null || x == 0 || base == 0) {
            return null;
        }
        return Math.log(x) / Math.log(base);
    }

    @Override
    public String getName() {
        return "LOG";
    }
}
