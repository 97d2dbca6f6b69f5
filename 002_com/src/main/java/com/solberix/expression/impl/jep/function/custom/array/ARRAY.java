/*
 * Collects its arguments, in call order, into a new JEP Vector; with no arguments it gives an
 * empty array.
 */
package com.solberix.expression.impl.jep.function.custom.array;

import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.solberix.expression.impl.jep.function.custom.ArrayValues;

/**
 * ARRAY(a, b, ...): the array of the arguments.
 */
public class ARRAY extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        // Arrays passed as arguments stay nested as single elements and are not flattened.
        return ArrayValues.toArray(java.util.Arrays.asList(args));
    }

    @Override
    public String getName() {
        return "ARRAY";
    }
}
