/*
 * Holds page state for grouped paging: the stored values array as the offsets, the end flag, and
 * the page size the query used. All fields are final, but getOffsets returns the same array it was
 * given without copying. It never reports being the first page. clearCacheStatus returns a new
 * instance that shares that same array.
 */
package com.solberix.booster.context;

import com.solberix.api.bicriteria.page.PageInfo;

import java.util.Arrays;

public class GroupBoosterPageInfo implements BoosterPageInfo {

    private final Object[] values;

    private final boolean isEnd;

    private final int queryPageSize;

    public GroupBoosterPageInfo(Object[] values, boolean isEnd, int queryPageSize) {
        this.values = values;
        this.isEnd = isEnd;
        this.queryPageSize = queryPageSize;
    }

    @Override
    public Object[] getOffsets() {
        return values;
    }

    @Override
    public boolean isFirst() {
        return false;
    }

    @Override
    public boolean isEnd() {
        return isEnd;
    }

    @Override
    public int getPageSize() {
        return queryPageSize;
    }

    @Override
    public PageInfo clearCacheStatus() {
        return new GroupBoosterPageInfo(values, isEnd, queryPageSize);
    }

    /**
     * Arrays.toString is used so the log output shows the offset contents rather than the array
     * identity.
     */
    @Override
    public String toString() {
        return "GroupBoosterPageInfo{" +
                "values=" + Arrays.toString(values) +
                ", isEnd=" + isEnd +
                ", queryPageSize=" + queryPageSize +
                '}';
    }
}
