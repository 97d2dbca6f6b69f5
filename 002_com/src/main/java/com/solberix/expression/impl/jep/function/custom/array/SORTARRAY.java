/*
 * Sorts a copy with ArrayValues.ORDER; Collections.sort is stable, so elements that compare equal
 * keep their input order.
 */
package com.solberix.expression.impl.jep.function.custom.array;

import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.solberix.expression.impl.jep.function.custom.ArrayValues;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SORTARRAY(array): the elements in ascending order (numbers by value, others by text).
 */
public class SORTARRAY extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        List<Object> values = new ArrayList<Object>(ArrayValues.list(args[0]));
        // Numbers compare by value only with other numbers; a number compared with text is
        // compared as text.
        Collections.sort(values, ArrayValues.ORDER);
        return ArrayValues.toArray(values);
    }

    @Override
    public String getName() {
        return "SORTARRAY";
    }
}
