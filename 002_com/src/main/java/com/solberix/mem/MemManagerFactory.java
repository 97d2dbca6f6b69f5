/*
 * Exposes the current sum of all threads' tracked bytes from the shared MemHelper as one static
 * call.
 */
package com.solberix.mem;

/**
 * Figures of the memory manager.
 */
public final class MemManagerFactory {

    private MemManagerFactory() {
    }

    /**
     * @return the bytes the calculating threads hold together, counted now
     */
    public static long getPreciseMem() {
        return MemHelper.getDefault().getTotalMemSize();
    }
}
