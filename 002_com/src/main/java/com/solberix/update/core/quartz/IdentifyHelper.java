/*
 * With prefix "job_", the result is "job_" followed by 32 hexadecimal characters; a null prefix
 * gives the 32 characters alone.
 */
package com.solberix.update.core.quartz;

import java.util.UUID;

/**
 * Names for quartz jobs and triggers that were built without one.
 */
public final class IdentifyHelper {

    private IdentifyHelper() {
    }

    /**
     * A name no other call returns: the prefix (nothing when null) followed by a random UUID
     * without dashes.
     */
    public static String createUniqueName(String prefix) {
        String id = UUID.randomUUID().toString().replace("-", "");
        return prefix == null ? id : prefix + id;
    }
}
