/*
 * Computes the arithmetic mean of every number that ArrayValues.numbers pulls from the arguments,
 * summing them in a double.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.solberix.expression.impl.jep.function.custom.ArrayValues;

import java.util.List;

/**
 * AVERAGE(number1, number2, ...): the mean of the numbers; 0 when there are none.
 */
public class AVERAGE extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        List<Double> numbers = ArrayValues.numbers(args);
        double sum = 0;
        for (Double number : numbers) {
            sum += number;
        }
        // The empty check keeps 0/0 from giving NaN; for (2, 4, 9) the sum 15 over 3 numbers gives
        // 5.0.
        return numbers.isEmpty() ? 0d : sum / numbers.size();
    }

    @Override
    public String getName() {
        return "AVERAGE";
    }
}
