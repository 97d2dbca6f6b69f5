/*
 * Yields its last argument; the earlier name and value arguments play no part in the result
 * computed here.
 */
package com.solberix.direct.jep.function.custom.other;

import com.solberix.direct.jep.function.AbstractFunction;

/**
 * LET(name1, value1, ..., expression): the value of the expression, its last argument.
 */
public class LET extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        // An empty argument list gives null; LET(a, 1, b, 2, expr) returns the already evaluated
        // expr value.
        return args.length == 0 ? null : args[args.length - 1];
    }

    @Override
    public String getName() {
        return "LET";
    }
}
