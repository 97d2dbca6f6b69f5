/*
 * Reads each argument, list elements included, as a truth value and gives TRUE at the first true
 * one; no arguments, or only nulls and zeros, give FALSE.
 */
package com.solberix.direct.jep.function.custom.logical;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * OR(boolean1, boolean2, ...): true when any argument is true.
 */
public class OR extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        for (Object arg : FunctionValues.flatten(args)) {
            if (FunctionValues.bool(arg)) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    @Override
    public String getName() {
        return "OR";
    }
}
