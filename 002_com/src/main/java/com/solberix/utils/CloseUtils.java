package com.solberix.utils;

import com.fr.log.FineLoggerFactory;

/**
 * Closing of resources whose failure to close is only logged.
 */
public final class CloseUtils {

    private CloseUtils() {
    }

    public static void closeSafety(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
    }
}
