package com.solberix.spider.compute.join.util;

import com.fr.third.org.apache.commons.lang3.StringUtils;

public class EscapeUtil {
    /**
     * Escapes the original column or table name with backquotes.
     * The original name is considered empty if it is null or empty string.
     *
     * @param originalName non-empty string
     * @return escaped column or table name
     */
    public static String getEscapeName(String originalName) {
        // Null or empty input comes back unchanged, so the result can be null; "a" becomes "`a`".
        return StringUtils.isEmpty(originalName) ? originalName : "`" + originalName + "`";
    }

    private static boolean isEscaped(String escapedName) {
        return StringUtils.isNotEmpty(escapedName) && escapedName.startsWith("`") && escapedName.endsWith("`");
    }

    /**
     * Get the unescaped name of the escaped name.
     * The escaped name is considered empty if it is null or empty string.
     *
     * @param escapedName non-empty string
     * @return original name, or the given name itself if it is not escaped
     */
    public static String unescapeIfEscaped(String escapedName) {
        return isEscaped(escapedName) ? unescape(escapedName) : escapedName;
    }

    private static String unescape(String escapedName) {
        // Strips exactly one character from each end; "`a`" becomes "a" and inner backquotes are
        // kept.
        return escapedName.substring(1, escapedName.length() - 1);
    }
}
