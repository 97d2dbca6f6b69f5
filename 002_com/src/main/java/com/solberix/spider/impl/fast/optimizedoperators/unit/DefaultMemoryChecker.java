/*
 * Checks reported in-memory data against the default MemHelper. A refused report becomes a
 * MemoryErrorException wrapping an OutOfMemoryError, while the size-based restrict check does
 * nothing.
 */
package com.solberix.spider.impl.fast.optimizedoperators.unit;

import com.solberix.exception.MemoryErrorException;
import com.solberix.mem.MemHelper;

public class DefaultMemoryChecker implements EtlRestriction {

    private MemHelper memHelper = MemHelper.getDefault();

    /**
     * Registers with the helper the thread that runs this constructor.
     */
    public DefaultMemoryChecker() {
        memHelper.registerThread();
    }

    @Override
    public void restrict(int rowSize, int colSize, int indexRatio, long memAlreadyCost) {

    }

    @Override
    public void restrictInner(Object memoryData) {
        if (!memHelper.cacheReport(memoryData)) {
            throw new MemoryErrorException(new OutOfMemoryError());
        }
    }

    @Override
    public void restrictResult(Object memoryData) {
        // The finally releases the cached object whether the report passes or throws.
        try {
            if (!memHelper.cacheReport(memoryData)) {
                throw new MemoryErrorException(new OutOfMemoryError());
            }
        } finally {
            memHelper.releaseCacheObj();
        }
    }
}
