/*
 * Ignores any arguments and always returns the same empty string, which gives formulas an explicit
 * empty value.
 */
package com.solberix.expression.impl.jep.function.custom;

import com.solberix.expression.impl.jep.function.AbstractFunction;

/**
 * EMPTY(): the empty value, an empty text.
 */
public class EMPTY extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        return "";
    }

    @Override
    public String getName() {
        return "EMPTY";
    }
}
