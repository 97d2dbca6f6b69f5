/*
 * Tests whether a value counts as missing: a null reference, or a number equal to the null marker
 * of its primitive type. Boxed numbers are unwrapped and tested against the marker of their own
 * type. A separate test flags NaN and infinite numbers, which are present but can not take part in
 * a calculation.
 */
package com.solberix.utils.data;

import com.solberix.constant.Constants;

/**
 * Tests for missing values: null references and the marker values that stand for null in
 * primitive columns (see {@link Constants.Null}).
 */
public final class NullUtils {

    private NullUtils() {
    }

    public static boolean isNull(int value) {
        return value == Constants.Null.INT;
    }

    public static boolean isNull(long value) {
        return value == Constants.Null.LONG;
    }

    /**
     * Uses ==, so the value must be exactly the marker; a value that is merely close does not
     * count as null.
     */
    public static boolean isNull(float value) {
        return value == Constants.Null.FLOAT;
    }

    public static boolean isNull(double value) {
        return value == Constants.Null.DOUBLE;
    }

    /**
     * @return true for null and for a boxed null marker
     */
    public static boolean isNull(Object value) {
        if (value == null) {
            return true;
        }
        // Each boxed type is tested only against its own marker, so an Integer equal to the long
        // marker is not null.
        if (value instanceof Integer) {
            return isNull(((Integer) value).intValue());
        }
        if (value instanceof Long) {
            return isNull(((Long) value).longValue());
        }
        if (value instanceof Float) {
            return isNull(((Float) value).floatValue());
        }
        if (value instanceof Double) {
            return isNull(((Double) value).doubleValue());
        }
        // Short, Byte, BigDecimal, strings and all other objects count as null only when the
        // reference itself is null.
        return false;
    }

    /**
     * @return true for a value that is null or a null marker
     */
    public static boolean isValueNull(Object value) {
        // Same test as isNull(Object), kept under a second name.
        return isNull(value);
    }

    public static boolean isValueNotNull(Object value) {
        return !isValueNull(value);
    }

    /**
     * @return true for a number that can not take part in a calculation: NaN or infinite
     */
    public static boolean isIllegal(double value) {
        return Double.isNaN(value) || Double.isInfinite(value);
    }

    public static boolean isIllegal(float value) {
        return java.lang.Float.isNaN(value) || java.lang.Float.isInfinite(value);
    }

    /**
     * A null Double counts as illegal, since it can not be calculated with either.
     */
    public static boolean isIllegal(Double value) {
        return value == null || isIllegal(value.doubleValue());
    }
}
