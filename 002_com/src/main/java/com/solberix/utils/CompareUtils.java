/*
 * Decides equality and order of loosely typed values so that numbers of different boxed types
 * compare by value. isEqual widens only the six boxed primitive types, while isEqualValue and
 * compare widen any Number. The two value methods first ask NullUtils whether a value counts as
 * missing. The primitive helpers wrap the JDK compare methods.
 */
package com.solberix.utils;

import com.solberix.utils.data.NullUtils;

import java.util.Objects;

/**
 * Equality and ordering of values. Null (and a null marker) sorts before any other value.
 */
public final class CompareUtils {

    private CompareUtils() {
    }

    /**
     * Equality by equals, except that two boxed primitive numbers are equal by value, as the
     * primitives would be (an int and a long of the same value are equal).
     */
    public static boolean isEqual(Object a, Object b) {
        if (isPrimitiveNumber(a) && isPrimitiveNumber(b)) {
            // One floating operand moves both to double, so Integer 1 equals Double 1.0;
            // Double.compare makes NaN equal NaN and 0.0 differ from -0.0.
            if (isFloating(a) || isFloating(b)) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue()) == 0;
            }
            // Integral pairs compare as long, so Integer 7 equals Long 7 with no rounding through
            // double.
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        // Other types fall back to equals, so BigDecimal 1 and Integer 1 are not equal here.
        return Objects.equals(a, b);
    }

    private static boolean isPrimitiveNumber(Object o) {
        return o instanceof Integer || o instanceof Long || o instanceof Double || o instanceof Float
                || o instanceof Short || o instanceof Byte;
    }

    private static boolean isFloating(Object o) {
        return o instanceof Double || o instanceof Float;
    }

    public static boolean isEqualInt(int a, int b) {
        return a == b;
    }

    public static boolean isEqualDouble(double a, double b) {
        return Double.compare(a, b) == 0;
    }

    /**
     * Equality of values: numbers are equal when their double values are, two missing values are
     * equal, other values by equals.
     */
    public static boolean isEqualValue(Object a, Object b) {
        boolean aNull = NullUtils.isValueNull(a);
        boolean bNull = NullUtils.isValueNull(b);
        if (aNull || bNull) {
            // A missing value equals only another missing value, never a present one.
            return aNull && bNull;
        }
        if (a instanceof Number && b instanceof Number) {
            // Any Number, BigDecimal included, compares by its double value, so BigDecimal 2.50
            // and Double 2.5 are equal.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue()) == 0;
        }
        return a.equals(b);
    }

    /**
     * Orders two values; nulls first, whole numbers by their long values, other numbers by their
     * double values, comparable values by
     * compareTo, others by their text.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int compare(Object a, Object b) {
        // The same reference, including two nulls, gives 0 before NullUtils is asked.
        if (a == b) {
            return 0;
        }
        boolean aNull = NullUtils.isValueNull(a);
        boolean bNull = NullUtils.isValueNull(b);
        if (aNull || bNull) {
            // Missing values rank below all others; e.g. compare(null, 5) is -1, and two missing
            // values give 0.
            return aNull == bNull ? 0 : (aNull ? -1 : 1);
        }
        if (isIntegral(a) && isIntegral(b)) {
            // Comparing as long keeps large integral values exact instead of rounding them through
            // double.
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a instanceof Number && b instanceof Number) {
            // Mixed numbers compare as double; e.g. Long 3 against Double 2.5 gives 1.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // compareTo is called only when b is an instance of a's class. Otherwise the reverse
        // pairing is tried and its sign flipped, so the order stays antisymmetric.
        if (a instanceof Comparable && a.getClass().isInstance(b)) {
            return ((Comparable) a).compareTo(b);
        }
        if (b instanceof Comparable && b.getClass().isInstance(a)) {
            return -((Comparable) b).compareTo(a);
        }
        // Values of unrelated types order by their text, e.g. a Boolean against a String.
        return a.toString().compareTo(b.toString());
    }

    private static boolean isIntegral(Object value) {
        return value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte;
    }

    public static int compareInt(int a, int b) {
        return Integer.compare(a, b);
    }

    public static int compareLong(long a, long b) {
        return Long.compare(a, b);
    }

    public static int compareFloat(float a, float b) {
        return Float.compare(a, b);
    }

    public static int compareDouble(double a, double b) {
        return Double.compare(a, b);
    }

    public static int compareBool(boolean a, boolean b) {
        return Boolean.compare(a, b);
    }
}
