/*
 * Converts values for output, replacing java.util.Date and its subclasses with epoch milliseconds.
 */
package com.solberix.utils;

import java.util.Date;

/**
 * Values of results as the front end reads them: dates, times and timestamps as milliseconds, other
 * values as they are.
 */
public final class ValueTransformUtils {

    private ValueTransformUtils() {
    }

    public static Object getDataValueFromObject(Object value) {
        // java.sql.Date, Time and Timestamp are Date subclasses, so they become longs too, and
        // Timestamp precision below the millisecond is lost.
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return value;
    }

    /**
     * The value of a node of an expanded tree, as the expanded state keeps it.
     */
    public static Object getDataValueFromObjectForExpend(Object value) {
        // Gives exactly the result of getDataValueFromObject.
        return getDataValueFromObject(value);
    }
}
