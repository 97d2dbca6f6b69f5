/*
 * Size arithmetic in bytes: index widths, UTF-8 text conversion, parsing of written sizes such as
 * "512m", and the storage cost of a typed value. The methods are independent and keep no state.
 */
package com.solberix.utils;

import com.solberix.constant.Type;

import java.nio.charset.StandardCharsets;

/**
 * Sizes in bytes.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    /**
     * @return the number of bytes (1, 2 or 4) whose signed values hold the indexes 0 to size - 1
     */
    public static int getStorageSize(int size) {
        // A signed byte holds 0..127, so up to 128 entries fit in 1 byte; 129 to 32768 need 2;
        // more need 4.
        if (size <= Byte.MAX_VALUE + 1) {
            return 1;
        }
        if (size <= Short.MAX_VALUE + 1) {
            return 2;
        }
        return 4;
    }

    public static byte[] toBytes(String s) {
        // Null text becomes an empty array, while toString maps a null array back to null, so the
        // two are not inverse for null.
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    public static String toString(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Reads a size with an optional unit: b, k, m, g or t (case ignored, "kb" and the like
     * accepted); a plain number is bytes.
     *
     * @return the size in bytes, or the default for an empty or unreadable text
     */
    public static long unitToByteCount(String text, long defaultValue) {
        if (text == null || text.trim().isEmpty()) {
            return defaultValue;
        }
        String s = text.trim().toLowerCase();
        // A trailing "b" is dropped whether it follows a digit or a unit letter, so "10b" reads as
        // 10 and "1kb" continues as "1k".
        if (s.endsWith("b") && s.length() > 1 && !Character.isDigit(s.charAt(s.length() - 2))) {
            s = s.substring(0, s.length() - 1);
        } else if (s.endsWith("b")) {
            s = s.substring(0, s.length() - 1);
        }
        long unit = 1;
        // An empty remainder, as left by a bare "b", picks no unit and then fails parsing, giving
        // the default.
        char last = s.isEmpty() ? '0' : s.charAt(s.length() - 1);
        switch (last) {
            case 'k':
                unit = 1L << 10;
                break;
            case 'm':
                unit = 1L << 20;
                break;
            case 'g':
                unit = 1L << 30;
                break;
            case 't':
                unit = 1L << 40;
                break;
            default:
                break;
        }
        if (unit > 1) {
            s = s.substring(0, s.length() - 1);
        }
        try {
            // Fractions are allowed and truncated after scaling: "1.5m" gives 1.5 × 1048576 =
            // 1572864.
            return (long) (Double.parseDouble(s.trim()) * unit);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * @return the bytes a value of the type takes: the width of a number, 1 for a boolean, 8 for a
     * date, time or timestamp, the UTF-8 length of a text
     */
    public static long byteSizeOf(Type type, Object value) {
        switch (type) {
            case Bool:
                return 1;
            case Int:
            case Float:
                return 4;
            case Long:
            case Double:
            case Decimal:
            case Date:
            case Time:
            case Timestamp:
                return 8;
            case String:
            default:
                // String and any type not listed measure the value's text in UTF-8, so "abc" is 3
                // and a null value 0.
                return value == null ? 0 : value.toString().getBytes(StandardCharsets.UTF_8).length;
        }
    }
}
