/*
 * Wraps the shared MemHelper for a calculating thread. Construction registers the thread, each due
 * check stores the data's estimate as that thread's cache figure, and release sets that figure to
 * zero.
 */
package com.solberix.mem;

import com.solberix.exception.MemoryErrorException;

/**
 * Checks the memory a growing piece of data takes, every so many steps, against the memory manager.
 */
public class MemoryManagerRestriction {

    private static final int CHECK_FREQUENCY = 1000;

    private final MemHelper helper = MemHelper.getDefault();

    /**
     * Registers the constructing thread, but reports always go to whichever thread calls them.
     */
    MemoryManagerRestriction() {
        helper.registerThread();
    }

    /**
     * Counts the data at every CHECK_FREQUENCY-th step.
     *
     * @throws MemoryErrorException when the memory limit is passed
     */
    public void restrictiveWithFrequencyAndException(int step, Object data) {
        // Passes only multiples of 1000, such as steps 0, 1000 and 2000; a negative multiple also
        // passes, since its remainder is 0.
        if (step % CHECK_FREQUENCY != 0) {
            return;
        }
        if (!helper.cacheReport(data)) {
            // The OutOfMemoryError is carried as the cause, so handlers can inspect it.
            throw new MemoryErrorException(new OutOfMemoryError("memory limit passed at step " + step));
        }
    }

    /**
     * Stops counting the data.
     */
    public void release() {
        helper.releaseCacheObj();
    }
}
