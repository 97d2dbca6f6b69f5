/*
 * Checks decimal digit texts with precompiled regexes, where matches() requires the whole text to
 * fit.
 */
package com.solberix.utils;

import java.util.regex.Pattern;

/**
 * Checks of number texts.
 */
public final class PatternUtils {

    private static final Pattern NATURAL_NUMBER = Pattern.compile("0|[1-9]\\d*");

    /**
     * Unlike the natural-number pattern, "0" fails here; "007", "-1" and "+1" fail both patterns.
     */
    private static final Pattern POSITIVE_INTEGER = Pattern.compile("[1-9]\\d*");

    private PatternUtils() {
    }

    /**
     * @return whether the text is 0 or a positive integer without leading zeros
     */
    public static boolean isNaturalNumber(String s) {
        return s != null && NATURAL_NUMBER.matcher(s).matches();
    }

    public static boolean isPositiveInteger(String s) {
        return s != null && POSITIVE_INTEGER.matcher(s).matches();
    }
}
