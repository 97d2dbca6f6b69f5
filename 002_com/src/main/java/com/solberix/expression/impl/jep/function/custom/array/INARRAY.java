/*
 * Linear search with ArrayValues.same, so 2 matches 2.0. Only the first match counts, so
 * INARRAY(5, [5, 7, 5]) gives 1; a second argument that is not an array is searched as one
 * element.
 */
package com.solberix.expression.impl.jep.function.custom.array;

import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.solberix.expression.impl.jep.function.custom.ArrayValues;

import java.util.List;

/**
 * INARRAY(value, array): the position (from 1) of value in array, 0 when it is not there.
 */
public class INARRAY extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        List<Object> array = ArrayValues.list(args[1]);
        for (int i = 0; i < array.size(); i++) {
            if (ArrayValues.same(args[0], array.get(i))) {
                return i + 1;
            }
        }
        return 0;
    }

    @Override
    public String getName() {
        return "INARRAY";
    }
}
