/*
 * Inserts every element of a second array into a copy of the first at a 1-based position.
 */
package com.solberix.expression.impl.jep.function.custom.array;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.solberix.expression.impl.jep.function.custom.ArrayValues;

import java.util.ArrayList;
import java.util.List;

/**
 * ADD2ARRAY(array, insert, position): array with the elements of insert put in at position (from 1;
 * at the end when omitted).
 */
public class ADD2ARRAY extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        List<Object> values = new ArrayList<Object>(ArrayValues.list(args[0]));
        int position = args.length > 2 ? FunctionValues.integer(args[2]) : values.size() + 1;
        // Positions are clamped to 1..size+1: on [a, b], position 0 inserts at the front and
        // position 9 appends after b.
        position = Math.max(1, Math.min(position, values.size() + 1));
        // An insert value that is not an array becomes a single element.
        values.addAll(position - 1, ArrayValues.list(args[1]));
        return ArrayValues.toArray(values);
    }

    @Override
    public String getName() {
        return "ADD2ARRAY";
    }
}
