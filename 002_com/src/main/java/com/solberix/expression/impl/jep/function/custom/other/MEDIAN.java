/*
 * Sorts the numbers extracted from the arguments and picks the middle one, averaging the two
 * central values when the count is even.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.solberix.expression.impl.jep.function.custom.ArrayValues;

import java.util.Collections;
import java.util.List;

/**
 * MEDIAN(number1, number2, ...): the middle number, or the mean of the two middle numbers.
 */
public class MEDIAN extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        List<Double> numbers = ArrayValues.numbers(args);
        // The early return on empty input keeps the even-count branch from reading index -1.
        if (numbers.isEmpty()) {
            return null;
        }
        Collections.sort(numbers);
        int middle = numbers.size() / 2;
        // [5, 1, 3] sorts to 1, 3, 5 and index 1 gives 3, while [4, 1, 3, 2] sorts to 1, 2, 3, 4
        // and gives (2 + 3) / 2 = 2.5.
        return numbers.size() % 2 == 1 ? numbers.get(middle) : (numbers.get(middle - 1) + numbers.get(middle)) / 2;
    }

    @Override
    public String getName() {
        return "MEDIAN";
    }
}
