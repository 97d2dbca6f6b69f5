/*
 * Turns one argument into a BigDecimal, and returns null for whatever FunctionValues.isNull treats
 * as null.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.direct.jep.function.custom.BIFunctionUtils;
import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;

import java.math.BigDecimal;

/**
 * DECIMAL(number): the number as an exact decimal, so that later sums keep all digits.
 */
public class DECIMAL extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Object value = args[0];
        if (FunctionValues.isNull(value)) {
            return null;
        }
        // Both branches build the BigDecimal from text, which keeps the digits as written, whereas
        // new BigDecimal(0.1) would carry the binary expansion of 0.1. The trim matters because
        // the text constructor rejects surrounding spaces and throws NumberFormatException on
        // non-numeric text.
        return value instanceof Number ? new BigDecimal(BIFunctionUtils.allNumberToStringWithOutDotZero((Number) value))
                : new BigDecimal(FunctionValues.text(value).trim());
    }

    @Override
    public String getName() {
        return "DECIMAL";
    }
}
