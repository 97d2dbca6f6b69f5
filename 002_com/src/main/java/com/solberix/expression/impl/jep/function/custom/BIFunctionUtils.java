/*
 * Static helpers that reshape Jep function argument arrays. Vectors become FArray, numbers become
 * plain strings, ints or booleans, and booleans become doubles. Most methods change the given
 * array in place and return it; only vectorToFArray builds a new array. A single shared
 * NumberFormat, widened to 50 integer and 50 fraction digits, is locked while formatting because
 * NumberFormat is not thread-safe.
 */
package com.solberix.expression.impl.jep.function.custom;

import com.solberix.utils.CompareUtils;
import com.fr.general.FArray;

import java.text.NumberFormat;
import java.util.Vector;

public class BIFunctionUtils {
    private static final int MAX_INTEGER_DIGITS = 50;
    private static final int MAX_FRACTION_DIGITS = 50;
    private static NumberFormat format = NumberFormat.getInstance();

    static {
        format.setMaximumFractionDigits(MAX_FRACTION_DIGITS);
        format.setMaximumIntegerDigits(MAX_INTEGER_DIGITS);
    }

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

    public static Object[] allNumberToStringWithOutDotZero(Object[] args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Number) {
                args[i] = allNumberToStringWithOutDotZero((Number) args[i]);
            }
        }
        return args;
    }

    /**
     * Formats with the shared format, removes every grouping comma and then a trailing ".0". For
     * example, a formatted "1,234.5" becomes "1234.5".
     */
    public static String allNumberToStringWithOutDotZero(Number arg) {
        String s;
        synchronized (format) {
            s = format.format(arg);
        }
        s = s.replaceAll(",", "");
        if (s.endsWith(".0")) {
            s = s.substring(0, s.length() - 2);
        }
        return s;
    }

    /**
     * Only positions that are listed, exist in args and hold a Number are converted, and intValue
     * truncates them. For example, 2.9 at index 1 becomes 2, and indexes past the end are skipped.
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

    /**
     * Zero, including -0.0, becomes false; any other number, NaN included, becomes true.
     * Non-Number values and indexes out of range are left as they are.
     */
    public static Object[] numberToBool(Object[] args, int index) {
        if (args.length > index && args[index] instanceof Number) {
            double value = ((Number) args[index]).doubleValue();
            if (value == 0) {
                args[index] = false;
            } else {
                args[index] = true;
            }
        }
        return args;
    }


    /**
     * Maps true to 1.0 and false to 0.0 using CompareUtils.isEqual; any other value is returned
     * unchanged.
     */
    public static Object getDoubleByBool(Object bool) {
        if (CompareUtils.isEqual(bool, true)) {
            return 1D;
        } else if (CompareUtils.isEqual(bool, false)) {
            return 0D;
        }
        return bool;
    }
}
