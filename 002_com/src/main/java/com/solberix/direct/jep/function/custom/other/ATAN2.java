/*
 * Returns the polar angle of a point given as x then y, giving null for a missing coordinate or
 * the origin.
 */
package com.solberix.direct.jep.function.custom.other;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * ATAN2(x, y): the angle of the point (x, y), in radians; null for (0, 0).
 */
public class ATAN2 extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double x = FunctionValues.number(args[0]);
        Double y = FunctionValues.number(args[1]);
        if (x == null || y == null || (x == 0 && y == 0)) {
            return null;
        }
        // Math.atan2 takes y before x, hence the swapped order here. The result lies in -pi to pi,
        // so ATAN2(-1, 0) gives pi and ATAN2(0, 1) gives pi/2.
        return Math.atan2(y, x);
    }

    @Override
    public String getName() {
        return "ATAN2";
    }
}
