/*
 * Rounds a number half up through BigDecimal, with the digit count taken from the second argument
 * or 0 when only one argument is given.
 */
package com.solberix.direct.jep.function.custom.number;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * ROUND(number, digits): the number rounded half up to the digits after the point (before it when negative).
 */
public class ROUND extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double x = FunctionValues.number(args[0]);
        // Only the first argument is required; ROUND(x) acts as ROUND(x, 0).
        Integer digits = args.length > 1 ? FunctionValues.integer(args[1]) : Integer.valueOf(0);
        if (x == null || digits == null) {
            return null;
        }
        // Going through Double.toString gives BigDecimal the short decimal form, so 2.675 rounds
        // to 2.68. A negative scale rounds left of the point, so 1234.5 at -1 gives 1230.0.
        // HALF_UP moves halves away from zero, so -2.5 gives -3.0.
        return new BigDecimal(Double.toString(x)).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }

    @Override
    public String getName() {
        return "ROUND";
    }
}
