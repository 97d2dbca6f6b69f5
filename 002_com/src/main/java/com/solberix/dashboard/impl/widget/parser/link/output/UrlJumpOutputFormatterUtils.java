/*
 * Static-only helper whose private constructor prevents instances.
 */
package com.solberix.dashboard.impl.widget.parser.link.output;

import java.util.Date;

/**
 * Reads the date a jump-link value stands for. Dates are kept as milliseconds elsewhere in the
 * values of a widget, so a number (or a text of digits) is read as milliseconds.
 */
public class UrlJumpOutputFormatterUtils {

    private UrlJumpOutputFormatterUtils() {
    }

    /**
     * @return the date itself, the date of a millisecond number or digit text, otherwise null
     */
    public static Date getDateValueFromObject(Object value) {
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        // Example: " 1700000000000 " is trimmed and read as that many milliseconds, and "-5" gives
        // a date before the epoch. "12.5" and "abc" give null, while the Number 12.5 gives 12 ms
        // because longValue truncates. Digit text beyond the long range makes parseLong throw
        // NumberFormatException.
        if (value instanceof String && ((String) value).trim().matches("-?\\d+")) {
            return new Date(Long.parseLong(((String) value).trim()));
        }
        return null;
    }
}
