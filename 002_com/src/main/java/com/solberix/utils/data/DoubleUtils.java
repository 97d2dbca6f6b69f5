/*
 * Turns a boxed double into plain decimal text with no scientific notation.
 */
package com.solberix.utils.data;

import java.math.BigDecimal;

/**
 * Text of double values.
 */
public final class DoubleUtils {

    private DoubleUtils() {
    }

    /**
     * @return the plain text of the value without exponent or trailing zeros ("3" for 3.0); null for null
     */
    public static String doubleToString(Double value) {
        if (value == null) {
            return null;
        }
        // BigDecimal can not hold NaN or infinity, so these keep Double's own text.
        if (value.isNaN() || value.isInfinite()) {
            return value.toString();
        }
        // Going through toString keeps the shortest decimal form, so 0.1 stays "0.1" and 1.0E10
        // becomes "10000000000".
        return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
    }
}
