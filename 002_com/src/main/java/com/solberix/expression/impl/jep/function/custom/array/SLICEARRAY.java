/*
 * Copies a 1-based inclusive range of elements into a new array, raising start to at least 1 and
 * lowering end to at most the array size.
 */
package com.solberix.expression.impl.jep.function.custom.array;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.solberix.expression.impl.jep.function.custom.ArrayValues;

import java.util.ArrayList;
import java.util.List;

/**
 * SLICEARRAY(array, start, end): the elements from position start to position end (from 1, both
 * included; to the last when end is omitted).
 */
public class SLICEARRAY extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        List<Object> array = ArrayValues.list(args[0]);
        int start = Math.max(FunctionValues.integer(args[1]), 1);
        int end = args.length > 2 ? Math.min(FunctionValues.integer(args[2]), array.size()) : array.size();
        List<Object> values = new ArrayList<Object>();
        // An empty range never runs the loop: on [a, b, c], start 2 with end 9 gives b and c, and
        // start 3 with end 2 gives an empty array.
        for (int i = start; i <= end; i++) {
            values.add(array.get(i - 1));
        }
        return ArrayValues.toArray(values);
    }

    @Override
    public String getName() {
        return "SLICEARRAY";
    }
}
