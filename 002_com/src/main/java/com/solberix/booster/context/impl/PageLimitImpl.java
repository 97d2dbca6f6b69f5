/*
 * Holds a page size and the offset values that the next page resumes after.
 */
package com.solberix.booster.context.impl;

import com.solberix.booster.context.PageLimit;

/**
 * Page size and the values of the last row of the previous page; null offsets (first page) count
 * as none.
 */
public class PageLimitImpl implements PageLimit {
    private final int pageSize;
    private final Object[] offsets;

    public PageLimitImpl(int pageSize, Object[] offsets) {
        this.pageSize = pageSize;
        // Swapping null for an empty array lets offsetSize return 0 instead of throwing.
        this.offsets = offsets == null ? new Object[0] : offsets;
    }

    @Override
    public int limit() {
        return pageSize;
    }

    @Override
    public int offsetSize() {
        return offsets.length;
    }

    @Override
    public Object getOffset(int index) {
        // getOffset needs 0 <= index < offsetSize().
        return offsets[index];
    }
}
