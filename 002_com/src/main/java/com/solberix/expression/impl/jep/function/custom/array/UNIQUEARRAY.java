/*
 * Removes repeated elements by comparing each element with every element already kept, a quadratic
 * scan that uses ArrayValues.same instead of hashing.
 */
package com.solberix.expression.impl.jep.function.custom.array;

import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.solberix.expression.impl.jep.function.custom.ArrayValues;

import java.util.ArrayList;
import java.util.List;

/**
 * UNIQUEARRAY(array): the elements without repeats, in first-seen order.
 */
public class UNIQUEARRAY extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        List<Object> values = new ArrayList<Object>();
        for (Object element : ArrayValues.list(args[0])) {
            boolean seen = false;
            for (Object value : values) {
                // Because same compares numbers by value, 1 and 1.0 count as repeats, and the form
                // seen first is the one kept.
                seen = seen || ArrayValues.same(value, element);
            }
            if (!seen) {
                values.add(element);
            }
        }
        return ArrayValues.toArray(values);
    }

    @Override
    public String getName() {
        return "UNIQUEARRAY";
    }
}
