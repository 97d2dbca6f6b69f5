/*
 * Converts filter values one by one to a target type, returning a new array and leaving the input
 * array unchanged.
 */
package com.solberix.impl.procedure.filter.utils;

import com.solberix.constant.Type;
import com.solberix.utils.CastUtils;

/**
 * Converts filter values to the type of the values they are compared with.
 */
public class FilterValueTranslateUtils {

    private FilterValueTranslateUtils() {
    }

    /**
     * Values that cannot be converted (or are null) are kept as they are.
     */
    public static Object[] translate(Object[] values, Type type) {
        if (values == null) {
            // A null array gives an empty one, so callers can loop over the result without a null
            // check.
            return new Object[0];
        }
        Object[] result = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = translate(values[i], type);
        }
        return result;
    }

    /**
     * Only numeric, boolean and string targets convert anything; for any other type the value is
     * returned as given.
     */
    private static Object translate(Object value, Type type) {
        if (value == null || type == null) {
            return value;
        }
        try {
            switch (type) {
                case Int:
                    return CastUtils.toInt(value);
                case Long:
                    return CastUtils.toLong(value);
                case Float:
                    return CastUtils.toFloat(value);
                case Double:
                    return CastUtils.toDouble(value);
                case Bool:
                    return CastUtils.toBoolean(value);
                case String:
                    return value.toString();
                default:
                    return value;
            }
        } catch (RuntimeException e) {
            return value;
        }
    }
}
