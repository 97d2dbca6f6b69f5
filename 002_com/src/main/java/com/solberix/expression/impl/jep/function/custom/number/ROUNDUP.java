/*
 * Rounds a number away from zero at a given count of decimal places through BigDecimal and returns
 * a double; without a second argument, 0 places are used.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * ROUNDUP(number, digits): the number rounded away from zero to the digits after the point (before the point when negative).
 */
public class ROUNDUP extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double number = FunctionValues.number(args[0]);
        Integer digits = args.length > 1 ? FunctionValues.integer(args[1]) : Integer.valueOf(0);
        if (number == null || digits == null) {
            return null;
        }
        // Going through Double.toString keeps the decimal digits as printed: 2.671 with 2 gives
        // 2.68, -2.671 gives -2.68, and 1201 with -2 gives 1300.0.
        return new BigDecimal(Double.toString(number)).setScale(digits, RoundingMode.UP).doubleValue();
    }

    @Override
    public String getName() {
        return "ROUNDUP";
    }
}
