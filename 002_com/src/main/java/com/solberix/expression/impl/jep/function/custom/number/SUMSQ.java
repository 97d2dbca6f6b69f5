/*
 * Squares each number that ArrayValues.numbers extracts from the arguments and adds the squares in
 * a double.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.solberix.expression.impl.jep.function.custom.ArrayValues;

import java.util.List;

/**
 * SUMSQ(number1, number2, ...): the sum of the squares of the numbers.
 */
public class SUMSQ extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        double sum = 0;
        for (Double number : ArrayValues.numbers(args)) {
            // Negatives square to positives, so (3, -4) gives 9 + 16 = 25.0, and a call with no
            // numbers gives 0.0.
            sum += number * number;
        }
        return sum;
    }

    @Override
    public String getName() {
        return "SUMSQ";
    }
}
