/*
 * Shared argument reader for the custom aggregate functions: null and Primitive.NULL map to null,
 * Numbers widen to double, and other values are parsed from their trimmed text.
 */
package com.solberix.expression.impl.function.custom;

import com.fr.stable.Primitive;

/**
 * Reads the arguments of the custom aggregate functions as numbers.
 */
class CustomFunctionValues {

    private CustomFunctionValues() {
    }

    /**
     * The argument as a double; null, Primitive.NULL and empty text give null.
     */
    static Double number(Object value) {
        if (value == null || value == Primitive.NULL) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        String text = value.toString().trim();
        // Text that is not a number throws NumberFormatException to the caller.
        return text.isEmpty() ? null : Double.valueOf(text);
    }
}
