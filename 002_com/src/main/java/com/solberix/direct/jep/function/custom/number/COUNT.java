/*
 * Counts the non-null values after lists are opened up, so COUNT(1, null, a list of 2 and null)
 * gives 2; the result is an Integer.
 */
package com.solberix.direct.jep.function.custom.number;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * COUNT(value1, value2, ...): how many of the values (elements of arrays included) are not null.
 */
public class COUNT extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        int count = 0;
        for (Object arg : FunctionValues.flatten(args)) {
            if (!FunctionValues.isNull(arg)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public String getName() {
        return "COUNT";
    }
}
