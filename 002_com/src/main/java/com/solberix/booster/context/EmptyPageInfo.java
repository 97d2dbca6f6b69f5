/*
 * Reports both first and end, an empty offsets array and page size -1. Clearing the cache status
 * returns a fresh instance with the same answers.
 */
package com.solberix.booster.context;

public class EmptyPageInfo implements BoosterPageInfo {
    @Override
    public Object[] getOffsets() {
        return new Object[0];
    }

    @Override
    public boolean isFirst() {
        return true;
    }

    @Override
    public boolean isEnd() {
        return true;
    }

    @Override
    public int getPageSize() {
        return -1;
    }

    @Override
    public EmptyPageInfo clearCacheStatus() {
        return new EmptyPageInfo();
    }
}
