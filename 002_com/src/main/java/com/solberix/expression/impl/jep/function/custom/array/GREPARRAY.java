/*
 * Filters an array by evaluating the condition text once per element through ArrayValues.evaluate
 * and keeping each element whose result FunctionValues.bool accepts.
 */
package com.solberix.expression.impl.jep.function.custom.array;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.solberix.expression.impl.jep.function.custom.ArrayValues;

import java.util.ArrayList;
import java.util.List;

/**
 * GREPARRAY(array, condition): the elements for which the formula text condition is true; the
 * formula reads the element as item and its position (from 1) as index.
 */
public class GREPARRAY extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        List<Object> values = new ArrayList<Object>();
        List<Object> array = ArrayValues.list(args[0]);
        String condition = FunctionValues.text(args[1]);
        for (int i = 0; i < array.size(); i++) {
            // The index is i + 1, so the condition sees positions from 1; if the condition fails
            // to evaluate for any element, it throws and stops the whole filter.
            if (FunctionValues.bool(ArrayValues.evaluate(condition, array.get(i), i + 1))) {
                values.add(array.get(i));
            }
        }
        return ArrayValues.toArray(values);
    }

    @Override
    public String getName() {
        return "GREPARRAY";
    }
}
