/*
 * Rounds a number to a given count of decimal places with BigDecimal HALF_EVEN and returns the
 * result as a double; a missing second argument means 0 places.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * ROUND5(number, digits): the number rounded to the digits after the point, a 5 going to the even neighbour (before the point when negative).
 */
public class ROUND5 extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double number = FunctionValues.number(args[0]);
        Integer digits = args.length > 1 ? FunctionValues.integer(args[1]) : Integer.valueOf(0);
        if (number == null || digits == null) {
            return null;
        }
        // Double.toString keeps 2.675 as 2.675, so with 2 places it becomes 2.68 because 7 is odd.
        // 2.5 with 0 places gives 2.0, and 1250 with -2 gives 1200.0.
        return new BigDecimal(Double.toString(number)).setScale(digits, RoundingMode.HALF_EVEN).doubleValue();
    }

    @Override
    public String getName() {
        return "ROUND5";
    }
}
