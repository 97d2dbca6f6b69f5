/*
 * Gives a blocking check: it frees the entries of ended threads, requests a collection, then
 * compares the tracked total with the limit up to ten times, 100 ms apart.
 */
package com.solberix.mem;

/**
 * Waits for memory.
 */
public final class MemUtils {

    private static final int WAIT_TIMES = 10;

    private static final long WAIT_MS = 100;

    private MemUtils() {
    }

    /**
     * Waits up to a second for the counted memory to drop within the limit, asking the collector to
     * run once.
     *
     * @return whether the memory is within the limit
     */
    public static boolean waitAndCheckAvailable() {
        MemHelper helper = MemHelper.getDefault();
        helper.releaseDeadThreads();
        System.gc();
        for (int i = 0; i < WAIT_TIMES; i++) {
            if (helper.getTotalMemSize() <= helper.getLimit()) {
                return true;
            }
            try {
                Thread.sleep(WAIT_MS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller and reports no memory instead of
                // waiting further.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // One last check after the tenth sleep, so the wait spans about one second in all.
        return helper.getTotalMemSize() <= helper.getLimit();
    }
}
