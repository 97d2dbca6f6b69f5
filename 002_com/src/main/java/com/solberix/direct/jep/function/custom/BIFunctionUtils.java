/*
 * Static helpers that reshape function argument arrays. They wrap Vectors in FArray, render
 * numbers as plain strings, and convert numbers to ints or booleans, with booleans mapping back to
 * doubles. Every method except vectorToFArray writes into the array it receives and returns that
 * same array.
 */
package com.solberix.direct.jep.function.custom;

import com.solberix.utils.CompareUtils;
import com.fr.general.FArray;

import java.text.NumberFormat;
import java.util.Vector;

public class BIFunctionUtils {

    private static final int MAX_INTEGER_DIGITS = 50;
    private static final int MAX_FRACTION_DIGITS = 50;
    /**
     * This one NumberFormat instance is shared by all callers. Its use is synchronized below
     * because NumberFormat is not thread-safe.
     */
    private static NumberFormat format = NumberFormat.getInstance();

    static {
        // Both digit limits are raised to 50 so that long integer parts and fractions are not cut
        // to the locale defaults.
        format.setMaximumFractionDigits(MAX_FRACTION_DIGITS);
        format.setMaximumIntegerDigits(MAX_INTEGER_DIGITS);
    }

    /**
     * Builds a new array, so the caller's array is left untouched. Only elements that are Vectors
     * are wrapped in FArray.
     */
    public static Object[] vectorToFArray(Object[] args) {
        Object[] argsForFR = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Vector) {
                argsForFR[i] = new FArray((Vector) args[i]);
            } else {
                argsForFR[i] = args[i];
            }
        }
        return argsForFR;
    }

    /**
     * 所有数值转化为字符串，并且0.0不显示.0
     *
     * @param args 参数
     * @return 转化之后的参数
     */
    public static Object[] allNumberToStringWithOutDotZero(Object[] args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Number) {
                args[i] = allNumberToStringWithOutDotZero((Number) args[i]);
            }
        }
        return args;
    }


    public static String allNumberToStringWithOutDotZero(Number arg) {
        String s;
        synchronized (format) {
            s = format.format(arg);
        }
        // Grouping commas are removed, so with comma grouping 1234567 goes from "1,234,567" to
        // "1234567".
        s = s.replaceAll(",", "");
        // Only a trailing ".0" is stripped; "2.50" and "2.05" are kept as formatted.
        if (s.endsWith(".0")) {
            s = s.substring(0, s.length() - 2);
        }
        return s;
    }

    /**
     * Each listed index that is in range and holds a Number becomes its intValue, so 2.9 becomes
     * 2. Out-of-range indexes are skipped.
     */
    public static Object[] numberToInt(Object[] args, int... index) {
        for (int i = 0; i < index.length; i++) {
            if (args.length > index[i] && args[index[i]] instanceof Number) {
                args[index[i]] = ((Number) args[index[i]]).intValue();
            }
        }
        return args;
    }

    public static Object[] allNumberToBool(Object[] args) {
        for (int i = 0; i < args.length; i++) {
            numberToBool(args, i);
        }
        return args;
    }

    public static Object[] numberToBool(Object[] args, int index) {
        if (args.length > index && args[index] instanceof Number) {
            double value = ((Number) args[index]).doubleValue();
            // Only an exact zero becomes FALSE. Every other number becomes TRUE, including NaN,
            // since NaN == 0 is false.
            if (value == 0) {
                args[index] = Boolean.FALSE;
            } else {
                args[index] = Boolean.TRUE;
            }
        }
        return args;
    }

    /**
     * Reverses the boolean mapping: TRUE gives 1.0, FALSE gives 0.0, and any other value, such as
     * a string, is returned unchanged.
     */
    public static Object getDoubleByBool(Object bool) {
        if (CompareUtils.isEqual(bool, Boolean.TRUE)) {
            return 1.0;
        } else if (CompareUtils.isEqual(bool, Boolean.FALSE)) {
            return 0.0;
        } else {
            return bool;
        }
    }
}
