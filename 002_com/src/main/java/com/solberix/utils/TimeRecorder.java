/*
 * Times a piece of work and logs the elapsed milliseconds. The variants differ in how failures are
 * handled: record and the instance call log and swallow any Throwable, while noCatchRecord passes
 * it on. The cost is logged in finally, so it appears on success and failure alike. Static
 * variants log at debug level, and an instance picks info or debug.
 */
package com.solberix.utils;

import com.fr.log.FineLoggerFactory;

import java.util.concurrent.Callable;

/**
 * Runs a piece of work and logs its time. The static record catches a failure of the work and
 * logs it (giving null); noCatchRecord lets it through; an instance runs work with a default result.
 */
public final class TimeRecorder {

    private final String name;

    /**
     * Chooses only the level of the cost line; failures are always logged at error level.
     */
    private final boolean infoLevel;

    /**
     * @param infoLevel whether the time is logged at info level (else at debug level)
     */
    public TimeRecorder(String name, boolean infoLevel) {
        this.name = name;
        this.infoLevel = infoLevel;
    }

    /**
     * Runs the work and logs its time.
     *
     * @return the result of the work, or the default value when the work fails (the failure is logged)
     */
    public <T> T call(Callable<T> work, T defaultValue) {
        long start = System.currentTimeMillis();
        try {
            return work.call();
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().error("[" + name + "] failed: " + t.getMessage(), t);
            return defaultValue;
        } finally {
            // Runs after the catch block, so the logged cost includes the time spent logging a
            // failure.
            long cost = System.currentTimeMillis() - start;
            if (infoLevel) {
                FineLoggerFactory.getLogger().info("[{}] cost {}ms", name, cost);
            } else {
                FineLoggerFactory.getLogger().debug("[{}] cost {}ms", name, cost);
            }
        }
    }

    public static <T> T record(String name, Callable<T> work) {
        long start = System.currentTimeMillis();
        try {
            return work.call();
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().error("[" + name + "] failed: " + t.getMessage(), t);
            // A null result from the work and a failure look the same to the caller.
            return null;
        } finally {
            logCost(name, start);
        }
    }

    public static void record(String name, Runnable work) {
        long start = System.currentTimeMillis();
        try {
            work.run();
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().error("[" + name + "] failed: " + t.getMessage(), t);
        } finally {
            logCost(name, start);
        }
    }

    /**
     * Work whose failure, checked or not, reaches the caller of noCatchRecord.
     */
    @FunctionalInterface
    public interface Work<T, E extends Exception> {

        /**
         * The type parameter E lets a lambda throw a checked exception, which the caller of
         * noCatchRecord must then handle.
         */
        T get() throws E;
    }

    public static <T, E extends Exception> T noCatchRecord(String name, Work<T, E> work) throws E {
        long start = System.currentTimeMillis();
        try {
            // No catch: the exception propagates after the cost has been logged.
            return work.get();
        } finally {
            logCost(name, start);
        }
    }

    public static void noCatchRecord(String name, Runnable work) {
        long start = System.currentTimeMillis();
        try {
            work.run();
        } finally {
            logCost(name, start);
        }
    }

    private static void logCost(String name, long start) {
        // Always debug level, unlike the instance call, whose level is set per recorder.
        FineLoggerFactory.getLogger().debug("[{}] cost {}ms", name, System.currentTimeMillis() - start);
    }
}
