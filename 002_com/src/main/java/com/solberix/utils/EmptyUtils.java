/*
 * Tests whether a value of any type holds nothing, checking the known shapes in turn and treating
 * any other object as present.
 */
package com.solberix.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Emptiness of any value: null, an empty string, collection, map or array.
 */
public final class EmptyUtils {

    private EmptyUtils() {
    }

    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            // Only the length counts, so a single space is not empty.
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        if (value.getClass().isArray()) {
            // Reflection covers arrays of every component type, primitive ones too; e.g. new
            // int[0] is empty.
            return java.lang.reflect.Array.getLength(value) == 0;
        }
        // Any other object, including 0 or false, counts as not empty.
        return false;
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }
}
