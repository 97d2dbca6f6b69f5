/*
 * Holds a fixed byte count that is set once at construction and read back through getSize.
 */
package com.solberix.impl.data.slice;

/**
 * A memory size in bytes, passed to the memory checks.
 */
public class MemorySizeWrapper {

    private final long size;

    public MemorySizeWrapper(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }
}
