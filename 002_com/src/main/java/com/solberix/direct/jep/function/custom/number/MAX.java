/*
 * Reads each argument, list elements included, as a number and keeps the largest. Nulls are passed
 * over, so no numbers at all gives null. MAX(3, "7", a list of 5) gives 7.0; text that is not a
 * number throws.
 */
package com.solberix.direct.jep.function.custom.number;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * MAX(number1, number2, ...): the largest of the numbers; nulls are skipped.
 */
public class MAX extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double result = null;
        for (Object arg : FunctionValues.flatten(args)) {
            Double x = FunctionValues.number(arg);
            if (x != null && (result == null || x > result)) {
                result = x;
            }
        }
        return result;
    }

    @Override
    public String getName() {
        return "MAX";
    }
}
