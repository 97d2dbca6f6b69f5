/*
 * Exposes CustomFunctionValues.number as a formula function; text that is not a number throws
 * NumberFormatException from that helper instead of giving null.
 */
package com.solberix.expression.impl.function.custom;

import com.fr.script.AbstractFunction;

/**
 * CUSTOMTODOUBLE(value): the value as a double; null and empty values give null.
 */
public class CUSTOMTODOUBLE extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        return CustomFunctionValues.number(args[0]);
    }

    @Override
    public String getName() {
        return "CUSTOMTODOUBLE";
    }
}
