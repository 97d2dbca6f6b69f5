/*
 * Transforms each element by evaluating the formula text with a new Jep for each element. The
 * results are collected in order into a new array of the same length.
 */
package com.solberix.expression.impl.jep.function.custom.array;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.solberix.expression.impl.jep.function.custom.ArrayValues;

import java.util.ArrayList;
import java.util.List;

/**
 * MAPARRAY(array, formula): the value of the formula text for each element; the formula reads the
 * element as item and its position (from 1) as index.
 */
public class MAPARRAY extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        List<Object> values = new ArrayList<Object>();
        List<Object> array = ArrayValues.list(args[0]);
        String formula = FunctionValues.text(args[1]);
        for (int i = 0; i < array.size(); i++) {
            // Results are kept as the engine returns them; if one element's formula fails, the
            // call throws and no partial array is returned.
            values.add(ArrayValues.evaluate(formula, array.get(i), i + 1));
        }
        return ArrayValues.toArray(values);
    }

    @Override
    public String getName() {
        return "MAPARRAY";
    }
}
