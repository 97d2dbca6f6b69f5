/*
 * Scans the arguments left to right and returns the first one that FunctionValues.isNull does not
 * treat as null.
 */
package com.solberix.direct.jep.function.custom.other;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * NVL(value1, value2, ...): the first value that is not null.
 */
public class NVL extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        for (Object arg : args) {
            if (!FunctionValues.isNull(arg)) {
                // The argument is returned as is, with no conversion, so its original type is
                // kept.
                return arg;
            }
        }
        // This is reached when every argument is null or when no argument is given.
        return null;
    }

    @Override
    public String getName() {
        return "NVL";
    }
}
