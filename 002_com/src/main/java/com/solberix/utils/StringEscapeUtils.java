/*
 * Escapes text in two ways. One is a fixed per-character backslash escaping for quoted literals.
 * The other is a general one-pass escaper that prefixes chosen substrings, which the like-pattern
 * helpers use with backslash, percent and underscore. Null input gives null, or false for the
 * check.
 */
package com.solberix.utils;

/**
 * Escaping of text for formula literals and SQL like patterns.
 */
public final class StringEscapeUtils {

    /**
     * The order matters to escapeWithAttr, where the first entry that matches at a position wins;
     * with these single characters the results do not depend on it.
     */
    private static final String[] LIKE_SPECIAL_WORDS = {"\\", "%", "_"};

    private StringEscapeUtils() {
    }

    /**
     * Escapes a text for a quoted formula literal: backslash, quotes and control characters get a
     * backslash; characters outside ASCII are kept as they are.
     */
    public static String escapeWithoutUnicode(String s) {
        if (s == null) {
            return null;
        }
        // Eight spare characters of room for the added backslashes; the builder grows if more are
        // needed.
        StringBuilder sb = new StringBuilder(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                // Other control characters and non-ASCII characters pass through unchanged.
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Doubles every backslash.
     */
    public static String escapeBackSlash(String s) {
        return s == null ? null : s.replace("\\", "\\\\");
    }

    /**
     * @return whether the text holds a character with a meaning in a like pattern (%, _ or \)
     */
    public static boolean hasSpecialWord(String s) {
        if (s == null) {
            return false;
        }
        for (String word : LIKE_SPECIAL_WORDS) {
            if (s.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts a backslash before each \, % and _ of the text, so that a like pattern matches them
     * literally.
     */
    public static String escapeLikeSpecialWord(String s) {
        // For example, "50%_a\b" becomes "50\%\_a\\b".
        return escapeWithAttr(s, LIKE_SPECIAL_WORDS, "\\");
    }

    /**
     * Puts the escape text before each occurrence of the given texts, in one pass.
     */
    public static String escapeWithAttr(String s, String[] attrs, String escape) {
        if (s == null || attrs == null) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length() + 8);
        int i = 0;
        while (i < s.length()) {
            String matched = null;
            for (String attr : attrs) {
                // Empty entries are skipped; otherwise startsWith would always match and i would
                // never advance.
                if (!attr.isEmpty() && s.startsWith(attr, i)) {
                    matched = attr;
                    break;
                }
            }
            if (matched == null) {
                // Unmatched characters are copied one at a time.
                sb.append(s.charAt(i));
                i++;
            } else {
                sb.append(escape).append(matched);
                // Jumping past the whole match means the inserted escape and the matched text are
                // never scanned again, so nothing is escaped twice.
                i += matched.length();
            }
        }
        return sb.toString();
    }
}
