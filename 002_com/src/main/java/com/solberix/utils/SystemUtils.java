/*
 * Derives thread pool sizes from the number of processors the JVM reports, never below one.
 */
package com.solberix.utils;

/**
 * Sizes derived from the machine.
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    /**
     * @return the number of threads advised for calculations: the number of processors
     */
    public static int adviseComputePoolSize() {
        return Math.max(1, Runtime.getRuntime().availableProcessors());
    }

    /**
     * @return the advised number of threads, at most the given maximum
     */
    public static int adviseComputePoolSize(int max) {
        // The outer max keeps the result at least 1 even when max is 0 or negative.
        return Math.max(1, Math.min(max, adviseComputePoolSize()));
    }
}
