/*
 * Guards a group step's heap: the step registers the arrays it fills, calls checkMem or
 * checkMemWithFrequency as they grow, and calls release when done. A check runs System.gc once the
 * heap in use passes 90% of the maximum, and throws OutOfMemoryError only if the heap is still
 * over afterwards.
 */
package com.solberix.spider.algorithm.function;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Watches the heap while a query function builds its result. The structures registered are the
 * ones the function fills; a check fails the query with an OutOfMemoryError once the heap in use
 * passes MAX_USED_RATIO of the maximum heap even after a collection, before the JVM itself runs
 * out. release drops the references when the function is done.
 */
public class MemoryController {
    private static final double MAX_USED_RATIO = 0.9;
    private static final int DEFAULT_FREQUENCY = 10000;

    private final List<Object[]> registered = new ArrayList<Object[]>();
    private final int frequency;

    public MemoryController() {
        int configured = ClientConfig.INSTANCE.getInt(ClientPropertyKey.SPIDER_MEMORY_CHECK_FREQUENCY_GROUP);
        // A configured frequency of zero or less falls back to 10,000 rows.
        this.frequency = configured > 0 ? configured : DEFAULT_FREQUENCY;
    }

    public void register(Object[] structures) {
        if (structures != null) {
            registered.add(structures);
        }
    }

    /**
     * Checks the heap; the message names the step for the error.
     */
    public void checkMem(Object[] structures, Supplier<String> message) {
        if (isExhausted()) {
            // The collection runs only past the threshold, and the second reading decides, so
            // garbage alone never fails the query.
            System.gc();
            if (isExhausted()) {
                throw new OutOfMemoryError(message.get());
            }
        }
    }

    /**
     * Runs the check every configured number of rows.
     */
    public void checkFrequency(int counter, Runnable check) {
        // Uses the configured frequency: with 10,000, the check runs at counters 0, 10,000, 20,000
        // and so on.
        if (counter % frequency == 0) {
            check.run();
        }
    }

    /**
     * Checks the heap every frequency rows.
     */
    public void checkMemWithFrequency(Object[] structures, int counter, int frequency, Supplier<String> message) {
        // Uses the caller's frequency, not the configured one; a frequency of zero or less turns
        // checking off.
        if (frequency > 0 && counter % frequency == 0) {
            checkMem(structures, message);
        }
    }

    public void release() {
        registered.clear();
    }

    private static boolean isExhausted() {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        // For example, with a maximum heap of 1,000 MB, more than 900 MB in use counts as
        // exhausted.
        return used > runtime.maxMemory() * MAX_USED_RATIO;
    }
}
