/*
 * Small double arithmetic helpers; divide returns 0 instead of Infinity or NaN for a zero divisor.
 */
package com.solberix.utils;

/**
 * Arithmetic used by the statistic summaries.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /**
     * @return a / b, or 0 when b is 0
     */
    public static double divide(double a, double b) {
        // Both 0.0 and -0.0 equal 0 here, so divide(5, -0.0) is 0 rather than negative infinity.
        if (b == 0) {
            return 0;
        }
        return a / b;
    }

    public static double square(double a) {
        return a * a;
    }

    public static double minus(double a, double b) {
        return a - b;
    }

    public static double sqrt(double a) {
        return Math.sqrt(a);
    }
}
