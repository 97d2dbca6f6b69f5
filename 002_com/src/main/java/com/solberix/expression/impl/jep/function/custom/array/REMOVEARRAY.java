/*
 * Deletes a run of elements from a copy of the array by removing again and again at the same
 * index, so later elements shift into it.
 */
package com.solberix.expression.impl.jep.function.custom.array;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.solberix.expression.impl.jep.function.custom.ArrayValues;

import java.util.ArrayList;
import java.util.List;

/**
 * REMOVEARRAY(array, start, count): the array without count elements (1 when omitted) from position
 * start (from 1).
 */
public class REMOVEARRAY extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        List<Object> values = new ArrayList<Object>(ArrayValues.list(args[0]));
        int start = FunctionValues.integer(args[1]);
        int count = args.length > 2 ? FunctionValues.integer(args[2]) : 1;
        // The loop stops early when start is out of range or the array runs out: on [a, b, c],
        // start 2 with count 5 removes b and c, and start 0 removes nothing.
        for (int i = 0; i < count && start >= 1 && start <= values.size(); i++) {
            values.remove(start - 1);
        }
        return ArrayValues.toArray(values);
    }

    @Override
    public String getName() {
        return "REMOVEARRAY";
    }
}
