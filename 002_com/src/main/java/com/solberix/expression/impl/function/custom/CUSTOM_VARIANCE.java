/*
 * Rebuilds a population variance from three partial aggregates; the static variance helper is
 * shared with CUSTOM_STANDARDDEVAITION.
 */
package com.solberix.expression.impl.function.custom;

import com.fr.script.AbstractFunction;

/**
 * CUSTOM_VARIANCE(sum, count, sumOfSquares): the (population) variance from partial aggregates,
 * sumOfSquares / count - (sum / count)^2.
 */
public class CUSTOM_VARIANCE extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return variance(args);
    }

    /**
     * The variance of the values the three aggregates were taken from, or null when one is null.
     */
    static Double variance(Object[] args) {
        Double sum = CustomFunctionValues.number(args[0]);
        Double count = CustomFunctionValues.number(args[1]);
        Double sumOfSquares = CustomFunctionValues.number(args[2]);
        if (sum == null || count == null || sumOfSquares == null) {
            return null;
        }
        // Worked example: the values 1, 2 and 3 give sum 6, count 3 and sum of squares 14, so 14/3
        // - 2*2 is about 0.667. A count of 0 always ends in NaN.
        double average = sum / count;
        return sumOfSquares / count - average * average;
    }

    @Override
    public String getName() {
        return "CUSTOM_VARIANCE";
    }
}
