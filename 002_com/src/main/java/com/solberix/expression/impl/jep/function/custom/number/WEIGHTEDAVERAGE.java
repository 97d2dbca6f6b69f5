/*
 * Pairs the elements of two lists built by ArrayValues.list by position and returns the weighted
 * mean of the values.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.solberix.expression.impl.jep.function.custom.ArrayValues;

import java.util.List;

/**
 * WEIGHTEDAVERAGE(values, weights): the sum of each value times its weight divided by the sum of the
 * weights.
 */
public class WEIGHTEDAVERAGE extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        List<Object> values = ArrayValues.list(args[0]);
        List<Object> weights = ArrayValues.list(args[1]);
        double sum = 0;
        double weightSum = 0;
        // Only the first min(size) pairs are read, and a pair where either side is not a number is
        // left out of both sums. Values [10, 20, x] with weights [1, 3, 5] give 70 / 4 = 17.5.
        for (int i = 0; i < Math.min(values.size(), weights.size()); i++) {
            Double value = FunctionValues.number(values.get(i));
            Double weight = FunctionValues.number(weights.get(i));
            if (value != null && weight != null) {
                sum += value * weight;
                weightSum += weight;
            }
        }
        // When no pair counts, this is 0 / 0 and the double division gives NaN; weights that
        // cancel to 0 against a non-zero sum give Infinity.
        return sum / weightSum;
    }

    @Override
    public String getName() {
        return "WEIGHTEDAVERAGE";
    }
}
