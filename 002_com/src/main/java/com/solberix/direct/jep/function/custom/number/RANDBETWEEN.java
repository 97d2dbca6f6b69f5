/*
 * Picks a random whole number between two bounds after converting both through FunctionValues and
 * rounding each one down.
 */
package com.solberix.direct.jep.function.custom.number;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * RANDBETWEEN(low, high): a random whole number from low to high, both rounded down.
 */
public class RANDBETWEEN extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double low = FunctionValues.number(args[0]);
        Double high = FunctionValues.number(args[1]);
        if (low == null || high == null) {
            return null;
        }
        // Both bounds are floored first so that the range counts whole numbers: 1.7 and 3.2 become
        // 1 and 3.
        double min = Math.floor(low);
        double max = Math.floor(high);
        // Math.random() is below 1, so min + r * (max - min + 1) floored covers min to max
        // inclusive; with 1 and 3 that is three values, 1, 2 or 3, returned as a double.
        return Math.floor(min + Math.random() * (max - min + 1));
    }

    @Override
    public String getName() {
        return "RANDBETWEEN";
    }
}
