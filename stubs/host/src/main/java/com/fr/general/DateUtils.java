// Stand-in for the host platform: date parsing.
package com.fr.general;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd", "yyyyMMdd HH:mm:ss", "yyyyMMdd",
            "yyyy-MM", "HH:mm:ss"
    };

    /**
     * The date written in one of the usual forms (whole text), or a number of milliseconds; null
     * when it is none. When strict, only the "yyyy-MM-dd[ HH:mm:ss]" forms are accepted.
     */
    public static Date string2Date(String text, boolean strict) {
        if (text == null) {
            return null;
        }
        String t = text.trim();
        if (t.length() == 0) {
            return null;
        }
        for (String pattern : PATTERNS) {
            if (strict && !pattern.startsWith("yyyy-MM-dd")) {
                continue;
            }
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(t, position);
            if (date != null && position.getIndex() == t.length()) {
                return date;
            }
        }
        if (!strict) {
            try {
                return new Date(Long.parseLong(t));
            } catch (NumberFormatException ignore) {
                // no number
            }
        }
        return null;
    }
}
