/*
 * Reverses a copy of the elements and returns it as a new array, leaving the argument untouched; a
 * value that is not an array comes back as a one-element array, and null as an empty one.
 */
package com.solberix.expression.impl.jep.function.custom.array;

import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.solberix.expression.impl.jep.function.custom.ArrayValues;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * REVERSEARRAY(array): the elements in reverse order.
 */
public class REVERSEARRAY extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        List<Object> values = new ArrayList<Object>(ArrayValues.list(args[0]));
        Collections.reverse(values);
        return ArrayValues.toArray(values);
    }

    @Override
    public String getName() {
        return "REVERSEARRAY";
    }
}
