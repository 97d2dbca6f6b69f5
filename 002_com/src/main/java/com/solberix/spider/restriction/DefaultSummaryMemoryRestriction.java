/*
 * Caps the memory a distinct or median summary may build up. Callers report byte changes, and the
 * running total is kept in an AtomicLong. Once the total exceeds max heap divided by a configured
 * threshold, the throwException hook fires. Subclasses change only the exception thrown.
 */
package com.solberix.spider.restriction;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.mem.model.SizeOfEstimator;
import com.solberix.spider.common.exception.DSMedianDistinctException;

import java.util.concurrent.atomic.AtomicLong;

public class DefaultSummaryMemoryRestriction implements SummaryMemoryRestriction {

    private final long MEMORY = Runtime.getRuntime().maxMemory();
    private final int THRESHOLD = ClientConfig.INSTANCE.getInt(ClientPropertyKey.SPIDER_DISTINCT_MEDIAN_MEMORY_THRESHOLD);
    /**
     * Example: with a 4,294,967,296-byte max heap and a threshold of 8 the limit is 536,870,912
     * bytes. A threshold of 0 makes this long division throw ArithmeticException when the object
     * is built.
     */
    private final long restriction = MEMORY / THRESHOLD;

    private final AtomicLong sum = new AtomicLong(0L);

    private final boolean singleMap;

    public DefaultSummaryMemoryRestriction() {
        this.singleMap = false;
    }

    public DefaultSummaryMemoryRestriction(boolean isSingleMap) {
        this.singleMap = isSingleMap;
    }

    protected void throwException() {
        throw new DSMedianDistinctException();
    }

    @Override
    public void reportIncrease(long deltaBytes) {
        // The delta is added before the check, so the total keeps it even when the exception is
        // thrown. Negative deltas lower the total.
        if (sum.addAndGet(deltaBytes) > restriction) {
            throwException();
        }
    }

    @Override
    public long reportObj(Object toReport, long lastBytes) {
        // Returns the new estimated size so the caller can pass it back as lastBytes next time,
        // and only the difference is added. Example: a first call with lastBytes 0 and a 100-byte
        // object adds 100 and returns 100. If the object later measures 160, passing 100 adds 60.
        long currentBytes = SizeOfEstimator.sizeOf(toReport).value();

        if (sum.addAndGet(currentBytes - lastBytes) > restriction) {
            throwException();
        }
        return currentBytes;
    }

    @Override
    public int getBasicBytes() {
        return MemoryConstants.EMPTY_HASH_SET_BYTES;
    }

    public int getDeltaBytes() {
        return 0;
    }

    @Override
    public boolean isSingleMap() {
        return singleMap;
    }
}
