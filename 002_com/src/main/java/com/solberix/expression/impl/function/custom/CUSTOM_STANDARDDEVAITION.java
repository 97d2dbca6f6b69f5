/*
 * Takes the square root of CUSTOM_VARIANCE.variance, and a null variance stays null. For example,
 * sum 6, count 3 and sum of squares 14 give a variance of about 0.667 and a deviation of about
 * 0.816.
 */
package com.solberix.expression.impl.function.custom;

import com.fr.script.AbstractFunction;

/**
 * CUSTOM_STANDARDDEVAITION(sum, count, sumOfSquares): the (population) standard deviation from
 * partial aggregates, the square root of CUSTOM_VARIANCE.
 */
public class CUSTOM_STANDARDDEVAITION extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        Double variance = CUSTOM_VARIANCE.variance(args);
        return variance == null ? null : Math.sqrt(variance);
    }

    @Override
    public String getName() {
        return "CUSTOM_STANDARDDEVAITION";
    }
}
