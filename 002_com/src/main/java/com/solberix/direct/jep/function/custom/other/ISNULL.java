/*
 * Reports whether the first argument counts as null according to FunctionValues.isNull, returning
 * a Boolean.
 */
package com.solberix.direct.jep.function.custom.other;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * ISNULL(value): true when the value is null.
 */
public class ISNULL extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        // With no arguments the result is null rather than false or true.
        return args.length == 0 ? null : (Object) FunctionValues.isNull(args[0]);
    }

    @Override
    public String getName() {
        return "ISNULL";
    }
}
