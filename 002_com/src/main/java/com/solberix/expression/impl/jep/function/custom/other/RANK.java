/*
 * Ranks a number in descending order against the numbers in the remaining arguments by counting
 * how many are strictly larger; a non-number first argument gives null.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.solberix.expression.impl.jep.function.custom.ArrayValues;

import java.util.Arrays;

/**
 * RANK(number, ref1, ref2, ...): the rank of number among the references, 1 for the largest.
 */
public class RANK extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double number = FunctionValues.number(args[0]);
        if (number == null) {
            return null;
        }
        int rank = 1;
        // Only the arguments after the first are references, and the number need not be among
        // them. Ties share a rank: RANK(7, 9, 7, 3, 9) gives 3 because two 9s exceed 7.
        for (Double reference : ArrayValues.numbers(Arrays.copyOfRange(args, 1, args.length))) {
            if (reference > number) {
                rank++;
            }
        }
        return rank;
    }

    @Override
    public String getName() {
        return "RANK";
    }
}
