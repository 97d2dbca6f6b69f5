/*
 * Reduces values to comparable keys and orders them; InRandomFilter hashes the keys and the
 * compare filters order by them.
 */
package com.solberix.impl.procedure.filter;

import java.util.Date;

/**
 * Compares filter values with row values of possibly other classes: numbers by value, dates by
 * time, anything else by text.
 */
final class FilterValues {

    private FilterValues() {
    }

    /**
     * A value in the form values are compared in.
     */
    static Object key(Object value) {
        if (value instanceof Number) {
            // Every number becomes a Double, so Integer 1, Long 1 and Double 1.0 share the key
            // 1.0.
            return ((Number) value).doubleValue();
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Boolean) {
            return value;
        }
        return value == null ? null : value.toString();
    }

    /**
     * Negative, zero or positive; both values non-null.
     */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        Object ka = key(a);
        Object kb = key(b);
        // Example: Integer 3 against Long 10 compares 3.0 with 10.0 and is negative, whereas as
        // text "3" would sort after "10".
        if (ka instanceof Double && kb instanceof Double) {
            return Double.compare((Double) ka, (Double) kb);
        }
        if (ka instanceof Long && kb instanceof Long) {
            return Long.compare((Long) ka, (Long) kb);
        }
        if (ka instanceof Boolean && kb instanceof Boolean) {
            return Boolean.compare((Boolean) ka, (Boolean) kb);
        }
        // Reached when the keys differ in kind, such as a number against a date or text; the
        // original values are then compared as text.
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
