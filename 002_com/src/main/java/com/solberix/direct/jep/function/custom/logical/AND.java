/*
 * Reads every argument, list elements included, as a truth value and gives FALSE at the first
 * false one; with no arguments it gives TRUE. A null reads as false, so AND(1, null) is FALSE.
 */
package com.solberix.direct.jep.function.custom.logical;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * AND(boolean1, boolean2, ...): true when every argument is true.
 */
public class AND extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        for (Object arg : FunctionValues.flatten(args)) {
            if (!FunctionValues.bool(arg)) {
                return Boolean.FALSE;
            }
        }
        return Boolean.TRUE;
    }

    @Override
    public String getName() {
        return "AND";
    }
}
