/*
 * Formats values as text for display. Numbers get their plain decimal digits and date-like values
 * fixed patterns. NaN or infinite floats are printed by name, or turned into null by a separate
 * method.
 */
package com.solberix.common.api.helper;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Turns values into the text shown for them.
 */
public class DataTransformUtils {

    private DataTransformUtils() {
    }

    /**
     * Null gives an empty text; numbers are written without exponent and without a trailing
     * ".0"; times, timestamps and dates in their usual form.
     */
    public static String formatData(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Number) {
            return getNumberString((Number) value);
        }
        // Timestamp and Time both extend java.util.Date, so they are tested before Date; otherwise
        // they would print as a date only.
        if (value instanceof Timestamp) {
            // A new formatter is made on each call, because SimpleDateFormat keeps internal state
            // and cannot be shared between threads.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
        }
        if (value instanceof Time) {
            return new SimpleDateFormat("HH:mm:ss").format((Date) value);
        }
        if (value instanceof Date) {
            return new SimpleDateFormat("yyyy-MM-dd").format((Date) value);
        }
        return value.toString();
    }

    /**
     * NaN and infinite numbers become null; other values stay as they are.
     */
    public static Object getNoNaNData(Object value) {
        if (value instanceof Double && (((Double) value).isNaN() || ((Double) value).isInfinite())) {
            return null;
        }
        if (value instanceof Float && (((Float) value).isNaN() || ((Float) value).isInfinite())) {
            return null;
        }
        return value;
    }

    /**
     * The number without exponent and without trailing zeros of its fraction, e.g. 1.0E7 gives
     * "10000000" and 2.50 gives "2.5".
     */
    public static String getNumberString(Number number) {
        if (number == null) {
            return "";
        }
        if (number instanceof Double || number instanceof Float) {
            double value = number.doubleValue();
            // NaN and infinity have no BigDecimal form, so they are printed as "NaN" or
            // "Infinity".
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                return String.valueOf(value);
            }
            // Parsing toString instead of the double value keeps a float such as 0.1f as 0.1, not
            // its full binary expansion.
            return new BigDecimal(number.toString()).stripTrailingZeros().toPlainString();
        }
        if (number instanceof BigDecimal) {
            return ((BigDecimal) number).stripTrailingZeros().toPlainString();
        }
        // Integer types and any other Number print as their own toString.
        return number.toString();
    }
}
