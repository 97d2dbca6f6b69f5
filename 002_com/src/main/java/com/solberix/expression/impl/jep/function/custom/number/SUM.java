/*
 * Adds every number that ArrayValues.numbers extracts from the arguments into a double running
 * total.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.solberix.expression.impl.jep.function.custom.ArrayValues;

import java.util.List;

/**
 * SUM(number1, number2, ...): the sum of the numbers; arrays count with their elements and values that
 * are no numbers are left out.
 */
public class SUM extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        // Starting at 0 makes a call with no numbers return 0.0; (1, 2.5) gives 3.5, and
        // whole-number inputs still come back as doubles.
        double sum = 0;
        for (Double number : ArrayValues.numbers(args)) {
            sum += number;
        }
        return sum;
    }

    @Override
    public String getName() {
        return "SUM";
    }
}
