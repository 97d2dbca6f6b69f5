/*
 * Escapes a string into ASCII one char at a time with bracketed hex codes, passing null through as
 * null.
 */
package com.solberix.utils;

/**
 * Encodes characters outside ASCII as [hex code] (e.g. "[4e2d]"), so that a text can be used where
 * only ASCII is safe; the brackets themselves are written as [5b] and [5d].
 */
public final class EncodeUtils {

    private EncodeUtils() {
    }

    public static String cjkEncode(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Works on UTF-16 chars, so a character outside the basic plane becomes two bracket
            // groups. The hex has no padding; e.g. é gives [e9].
            if (c > 127 || c == '[' || c == ']') {
                sb.append('[').append(Integer.toHexString(c)).append(']');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
