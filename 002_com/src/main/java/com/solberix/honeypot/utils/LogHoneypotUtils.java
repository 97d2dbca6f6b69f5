/*
 * Builds a LogHoneypotItem from an error code and an optional message, gives it a random UUID and
 * the current time in milliseconds, and submits it to the metric store. Both record overloads end
 * in submit.
 */
package com.solberix.honeypot.utils;

import com.fr.intelli.record.MetricRegistry;
import com.fr.log.FineLoggerFactory;
import com.solberix.exception.RealTimeException;
import com.solberix.honeypot.entity.LogHoneypotItem;
import com.solberix.utils.RandomUtils;

/**
 * Records errors of the engine for telemetry, as {@link LogHoneypotItem}s in the platform's metric
 * store. Recording never fails the caller.
 */
public final class LogHoneypotUtils {

    private LogHoneypotUtils() {
    }

    public static void record(RealTimeException exception) {
        // A null exception records nothing.
        if (exception != null) {
            submit(Integer.toString(exception.getErrorCode()), exception.getMessage());
        }
    }

    public static void record(String errorCode) {
        submit(errorCode, null);
    }

    private static void submit(String errorCode, String message) {
        try {
            LogHoneypotItem item = new LogHoneypotItem();
            item.setId(RandomUtils.getUUID());
            item.setErrorCode(errorCode);
            item.setMessage(message);
            // The time is stored in milliseconds, which is why FineHoneypotServiceImpl queries
            // these items with plain long bounds.
            item.setTime(System.currentTimeMillis());
            MetricRegistry.getMetric().submit(item);
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().warn("record honeypot log failed: {}", t.getMessage());
        }
    }
}
