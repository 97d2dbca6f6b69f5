/*
 * Each overload checks a first, then b, so when both are missing b is returned, itself missing;
 * for example sum(marker, NaN) gives NaN. Only the double overloads also treat NaN as missing; the
 * int, long and float forms rely on NullUtils.isNull alone, and the string and boolean forms need
 * no marker.
 */
package com.solberix.utils;

import com.solberix.utils.data.NullUtils;

/**
 * Aggregation of two values where either may be the null marker: a null marker is left out, so the
 * result is the other value (or the null marker when both are null). A double NaN, the seed of the
 * summaries that have no value yet, is left out the same way.
 */
public final class AggUtils {

    private AggUtils() {
    }

    /**
     * Example: sum(NaN, 3.0) returns 3.0 and sum(2.0, 3.0) returns 5.0, where a plain a + b would
     * give NaN for the first.
     */
    public static double sum(double a, double b) {
        if (isMissing(a)) {
            return b;
        }
        if (isMissing(b)) {
            return a;
        }
        return a + b;
    }

    /**
     * Shared by sum, max and min for double, so all three skip a NaN seed alike.
     */
    private static boolean isMissing(double value) {
        return NullUtils.isNull(value) || Double.isNaN(value);
    }

    public static int sum(int a, int b) {
        if (NullUtils.isNull(a)) {
            return b;
        }
        if (NullUtils.isNull(b)) {
            return a;
        }
        // Plain int addition, so a sum past Integer.MAX_VALUE wraps as int arithmetic does.
        return a + b;
    }

    public static long sum(long a, long b) {
        if (NullUtils.isNull(a)) {
            return b;
        }
        if (NullUtils.isNull(b)) {
            return a;
        }
        return a + b;
    }

    public static float sum(float a, float b) {
        if (NullUtils.isNull(a)) {
            return b;
        }
        if (NullUtils.isNull(b)) {
            return a;
        }
        return a + b;
    }

    public static double max(double a, double b) {
        if (isMissing(a)) {
            return b;
        }
        if (isMissing(b)) {
            return a;
        }
        return Math.max(a, b);
    }

    public static double min(double a, double b) {
        if (isMissing(a)) {
            return b;
        }
        if (isMissing(b)) {
            return a;
        }
        return Math.min(a, b);
    }

    /**
     * The larger string in natural order; a null is left out.
     */
    public static String max(String a, String b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        // compareTo orders by UTF-16 code units, so max("Z", "a") is "a" because 'Z' sorts below
        // 'a'.
        return a.compareTo(b) >= 0 ? a : b;
    }

    /**
     * The smaller string in natural order; a null is left out.
     */
    public static String min(String a, String b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return a.compareTo(b) <= 0 ? a : b;
    }

    /**
     * With false below true, the max is true when either is.
     */
    public static boolean max(boolean a, boolean b) {
        return a || b;
    }

    /**
     * With false below true, the min is false when either is.
     */
    public static boolean min(boolean a, boolean b) {
        return a && b;
    }
}
