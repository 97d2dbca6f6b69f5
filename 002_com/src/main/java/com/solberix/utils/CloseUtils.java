/*
 * Closes resources so that close failures never propagate: the single-resource method does the
 * work, and the collection and array forms loop over it.
 */
package com.solberix.utils;

import com.fr.log.FineLoggerFactory;

import java.util.Collection;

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
            // Any Exception from close, checked or not, is caught and logged as a warning with its
            // stack trace, so the caller never sees it; throwables that are not Exceptions still
            // propagate.
            closeable.close();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
    }

    /**
     * Closes each element; one failing to close does not keep the others open.
     */
    public static void closeSafety(Collection<? extends AutoCloseable> closeables) {
        if (closeables == null) {
            return;
        }
        for (AutoCloseable closeable : closeables) {
            closeSafety(closeable);
        }
    }

    /**
     * Closes each element; one failing to close does not keep the others open.
     */
    public static void closeSafety(AutoCloseable[] closeables) {
        if (closeables == null) {
            return;
        }
        for (AutoCloseable closeable : closeables) {
            closeSafety(closeable);
        }
    }
}
