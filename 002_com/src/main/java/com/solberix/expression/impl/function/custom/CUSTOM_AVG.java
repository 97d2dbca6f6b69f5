/*
 * Rebuilds a mean from a partial sum and count: sum 10 and count 4 give 2.5, and a count of 0
 * gives Infinity or NaN through double division.
 */
package com.solberix.expression.impl.function.custom;

import com.fr.script.AbstractFunction;

/**
 * CUSTOM_AVG(sum, count): the average from a partial sum and count, sum / count.
 */
public class CUSTOM_AVG extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        Double sum = CustomFunctionValues.number(args[0]);
        Double count = CustomFunctionValues.number(args[1]);
        if (sum == null || count == null) {
            return null;
        }
        return sum / count;
    }

    @Override
    public String getName() {
        return "CUSTOM_AVG";
    }
}
