/*
 * Compares the first argument with the value of each value-result pair in turn.
 */
package com.solberix.direct.jep.function.custom.logical;

import com.solberix.direct.jep.function.AbstractFunction;

import java.util.Objects;

/**
 * SWITCH(expression, value1, result1, value2, result2, ..., [default]): the result paired with the first value equal to the expression; the default (a last unpaired argument) when none is, else null.
 */
public class SWITCH extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Object expression = args[0];
        int pairs = (args.length - 1) / 2;
        for (int i = 0; i < pairs; i++) {
            // Numbers of different classes match by value: SWITCH(2, 1, "a", 2.0, "b", "z") has 6
            // arguments, so 2 pairs; Integer 2 and Double 2.0 are not equal objects, but their
            // double values are, giving "b".
            if (Objects.equals(expression, args[2 * i + 1])
                    || (expression instanceof Number && args[2 * i + 1] instanceof Number
                    && ((Number) expression).doubleValue() == ((Number) args[2 * i + 1]).doubleValue())) {
                return args[2 * i + 2];
            }
        }
        // An even argument count leaves the last argument unpaired as the default: with 6
        // arguments and no match the result is "z"; with 5 it is null.
        return args.length % 2 == 0 ? args[args.length - 1] : null;
    }

    @Override
    public String getName() {
        return "SWITCH";
    }
}
