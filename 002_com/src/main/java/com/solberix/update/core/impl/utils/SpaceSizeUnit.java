/*
 * Each constant wraps the SizeUnit of the same name, and of converts a byte count through it, so
 * GB.of(n) gives n bytes expressed in gigabytes.
 */
package com.solberix.update.core.impl.utils;

import com.solberix.update.core.impl.schedule.queue.thread.strategy.SizeUnit;

/**
 * Units of disk space: a unit expresses a size given in bytes as a number of that unit, rounded
 * to two decimals as {@link SizeUnit} does.
 */
public enum SpaceSizeUnit {
    B(SizeUnit.B),
    KB(SizeUnit.KB),
    MB(SizeUnit.MB),
    GB(SizeUnit.GB);

    private final SizeUnit unit;

    SpaceSizeUnit(SizeUnit unit) {
        this.unit = unit;
    }

    /**
     * @param byteSize a size in bytes
     * @return the size in this unit
     */
    public double of(long byteSize) {
        // Passes the byte size with SizeUnit.B as the second argument, and the wrapped unit does
        // the conversion.
        return unit.conver(byteSize, SizeUnit.B);
    }
}
