/*
 * Converts the first argument to text through FunctionValues.text, keeping null as null.
 */
package com.solberix.direct.jep.function.custom.other;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * TOSTRING(value): the value as text.
 */
public class TOSTRING extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        // The isNull test comes first so that a null argument yields null rather than whatever
        // FunctionValues.text makes of it; no arguments also gives null.
        return args.length == 0 || FunctionValues.isNull(args[0]) ? null : FunctionValues.text(args[0]);
    }

    @Override
    public String getName() {
        return "TOSTRING";
    }
}
