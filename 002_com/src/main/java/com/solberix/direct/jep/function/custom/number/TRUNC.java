/*
 * Truncates a number towards zero through BigDecimal, with the digit count taken from the second
 * argument or 0 when only one argument is given.
 */
package com.solberix.direct.jep.function.custom.number;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * TRUNC(number, [digits]): the number cut (towards 0) to the digits after the point, 0 when not given.
 */
public class TRUNC extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double x = FunctionValues.number(args[0]);
        // With one argument the digit count defaults to 0, so TRUNC(x) drops the whole fraction.
        Integer digits = args.length > 1 ? FunctionValues.integer(args[1]) : Integer.valueOf(0);
        if (x == null || digits == null) {
            return null;
        }
        // RoundingMode.DOWN cuts towards zero, so -1.79 with 1 digit gives -1.7 and 1.79 gives
        // 1.7. Double.toString keeps BigDecimal on the short decimal form of the input.
        return new BigDecimal(Double.toString(x)).setScale(digits, RoundingMode.DOWN).doubleValue();
    }

    @Override
    public String getName() {
        return "TRUNC";
    }
}
