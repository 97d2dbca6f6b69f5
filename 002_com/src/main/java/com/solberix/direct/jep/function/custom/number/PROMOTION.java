/*
 * Computes the relative change from a base to a value after converting both through
 * FunctionValues, giving null instead of dividing by a zero base.
 */
package com.solberix.direct.jep.function.custom.number;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * PROMOTION(base, value): the change from base to value relative to the size of base, (value - base) / |base|; null for a base of 0.
 */
public class PROMOTION extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double base = FunctionValues.number(args[0]);
        Double value = FunctionValues.number(args[1]);
        if (base == null || value == null || base == 0) {
            return null;
        }
        // Dividing by the absolute base keeps growth positive even for a negative base: base -4
        // and value -2 give (-2 - -4) / 4 = 0.5.
        return (value - base) / Math.abs(base);
    }

    @Override
    public String getName() {
        return "PROMOTION";
    }
}
