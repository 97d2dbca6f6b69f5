/*
 * Null-tolerant string tests and conversions. Null counts as empty and blank, fails every
 * contains, startsWith and endsWith test, joins as an empty string, and passes through the
 * conversions as null. Byte conversions always use UTF-8 rather than the platform charset.
 */
package com.solberix.utils;

import java.nio.charset.StandardCharsets;
import java.util.Collection;

/**
 * Null-safe string helpers.
 */
public final class StringUtils {

    public static final String EMPTY = "";

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        // trim drops only characters up to U+0020, so a text made of non-breaking spaces is not
        // blank.
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static boolean contains(String s, String part) {
        return s != null && part != null && s.contains(part);
    }

    public static boolean startsWith(String s, String prefix) {
        return s != null && prefix != null && s.startsWith(prefix);
    }

    public static boolean endsWith(String s, String suffix) {
        return s != null && suffix != null && s.endsWith(suffix);
    }

    public static boolean endsWithIgnoreCase(String s, String suffix) {
        if (s == null || suffix == null || suffix.length() > s.length()) {
            return false;
        }
        // Compares only the last suffix.length() characters, ignoring case; the length check above
        // guarantees the start offset is not negative.
        return s.regionMatches(true, s.length() - suffix.length(), suffix, 0, suffix.length());
    }

    /**
     * Joins the parts with the separator; a null part is written as an empty string.
     */
    public static String join(String separator, String... parts) {
        if (parts == null) {
            return EMPTY;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                // The separator goes before every part after the first, so null parts still keep
                // their separators: join(",", "a", null, "b") gives "a,,b".
                sb.append(separator);
            }
            if (parts[i] != null) {
                sb.append(parts[i]);
            }
        }
        return sb.toString();
    }

    public static String join(String separator, Collection<?> parts) {
        if (parts == null) {
            return EMPTY;
        }
        String[] array = new String[parts.size()];
        int i = 0;
        for (Object part : parts) {
            // Elements become text here and nulls stay null, so the array join treats them like
            // the varargs form.
            array[i++] = part == null ? null : part.toString();
        }
        return join(separator, array);
    }

    public static String toUTF_8(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] toBytes(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * @return the SQL without surrounding blanks and trailing semicolons
     */
    public static String trimSQL(String sql) {
        if (sql == null) {
            return null;
        }
        String result = sql.trim();
        // This loops and trims each time, so "select 1 ; ;" becomes "select 1".
        while (result.endsWith(";")) {
            result = result.substring(0, result.length() - 1).trim();
        }
        return result;
    }

    public static boolean isChineseCharacter(char c) {
        // Takes the script of a single UTF-16 unit, so characters outside the Basic Multilingual
        // Plane, stored as surrogate pairs, are not recognised.
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /**
     * @return the length of the text; 0 for null
     */
    public static int length(String s) {
        return s == null ? 0 : s.length();
    }
}
