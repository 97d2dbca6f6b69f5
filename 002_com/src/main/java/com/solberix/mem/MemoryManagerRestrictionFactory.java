/*
 * Creates a restriction, which registers the calling thread with the shared MemHelper.
 */
package com.solberix.mem;

/**
 * Makes memory restrictions.
 */
public final class MemoryManagerRestrictionFactory {

    private MemoryManagerRestrictionFactory() {
    }

    public static MemoryManagerRestriction createMemoryRestriction() {
        return new MemoryManagerRestriction();
    }
}
