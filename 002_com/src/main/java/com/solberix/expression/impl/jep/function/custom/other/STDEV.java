/*
 * Computes the sample standard deviation in two passes: first the mean, then the sum of squared
 * deviations from that mean.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.solberix.expression.impl.jep.function.custom.ArrayValues;

import java.util.List;

/**
 * STDEV(number1, number2, ...): the sample standard deviation of the numbers.
 */
public class STDEV extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        List<Double> numbers = ArrayValues.numbers(args);
        // Fewer than two numbers return null, since the n - 1 divisor below would be 0.
        if (numbers.size() < 2) {
            return null;
        }
        double sum = 0;
        for (Double number : numbers) {
            sum += number;
        }
        double mean = sum / numbers.size();
        double squares = 0;
        for (Double number : numbers) {
            squares += (number - mean) * (number - mean);
        }
        // For 2, 4, 4, 4, 5, 5, 7, 9 the mean is 5 and the squares sum to 32, so the result is
        // sqrt(32 / 7), about 2.14.
        return Math.sqrt(squares / (numbers.size() - 1));
    }

    @Override
    public String getName() {
        return "STDEV";
    }
}
