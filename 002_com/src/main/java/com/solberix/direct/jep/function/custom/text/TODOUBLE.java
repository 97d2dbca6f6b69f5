/*
 * Converts its single argument with FunctionValues.number and returns that result, so all
 * conversion rules, including null and empty input, live there.
 */
package com.solberix.direct.jep.function.custom.text;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * TODOUBLE(value): the value as a decimal number.
 */
public class TODOUBLE extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        return FunctionValues.number(args[0]);
    }

    @Override
    public String getName() {
        return "TODOUBLE";
    }
}
