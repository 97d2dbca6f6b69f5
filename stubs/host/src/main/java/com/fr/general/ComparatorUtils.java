// Stand-in for the host platform: null-safe comparisons.
package com.fr.general;

import java.math.BigDecimal;
import java.util.Objects;

public class ComparatorUtils {

    /**
     * Null-safe equality; arrays element by element; numbers of different types by value.
     */
    public static boolean equals(Object a, Object b) {
        if (Objects.deepEquals(a, b)) {
            return true;
        }
        if (a instanceof Number && b instanceof Number) {
            try {
                return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
