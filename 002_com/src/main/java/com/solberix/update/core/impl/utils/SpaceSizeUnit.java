package com.solberix.update.core.impl.utils;

/**
 * Units of disk space: a unit expresses a size given in bytes as a number of that unit.
 */
public enum SpaceSizeUnit {
    B(1L),
    KB(1L << 10),
    MB(1L << 20),
    GB(1L << 30);

    private final long bytes;

    SpaceSizeUnit(long bytes) {
        this.bytes = bytes;
    }

    /**
     * @param byteSize a size in bytes
     * @return the size in this unit, with its fractional part
     */
    public double of(long byteSize) {
        return (double) byteSize / bytes;
    }
}
