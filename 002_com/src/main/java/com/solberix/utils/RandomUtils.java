/*
 * Makes random identifiers from version-4 UUIDs with the dashes stripped.
 */
package com.solberix.utils;

import java.util.UUID;

/**
 * Random values.
 */
public final class RandomUtils {

    private RandomUtils() {
    }

    /**
     * @return a random UUID as 32 hex digits, without dashes
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
