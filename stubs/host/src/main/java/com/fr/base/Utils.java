// Stand-in for the host platform: string helpers of the report base.
package com.fr.base;

import com.fr.general.GeneralUtils;

public class Utils {

    /**
     * Replaces every occurrence of the literal text (no pattern).
     */
    public static String replaceAllString(String s, String target, String replacement) {
        if (s == null || target == null || target.length() == 0 || replacement == null) {
            return s;
        }
        return s.replace(target, replacement);
    }

    /**
     * The object as a string; "" for null.
     */
    public static String objectToString(Object o) {
        return GeneralUtils.objectToString(o);
    }
}
