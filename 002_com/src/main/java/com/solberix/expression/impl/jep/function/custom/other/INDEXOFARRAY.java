/*
 * Reads one element from a list built by ArrayValues.list, addressed by a 1-based position taken
 * from the second argument.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.solberix.expression.impl.jep.function.custom.ArrayValues;

import java.util.List;

/**
 * INDEXOFARRAY(array, position): the element at position (from 1); null outside the array.
 */
public class INDEXOFARRAY extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        List<Object> array = ArrayValues.list(args[0]);
        int position = FunctionValues.integer(args[1]);
        // The position is made 0-based by subtracting 1. For [a, b, c], 3 gives c, while 0 and 4
        // fall outside the bounds check and give null instead of an index exception.
        return position >= 1 && position <= array.size() ? array.get(position - 1) : null;
    }

    @Override
    public String getName() {
        return "INDEXOFARRAY";
    }
}
