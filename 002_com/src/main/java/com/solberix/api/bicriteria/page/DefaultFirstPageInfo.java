/*
 * A fixed request for the first page: it always reports first, never end, and carries only a size
 * plus the inherited table key. Because it keeps no read position, clearing the cache status
 * returns a new instance equal to this one.
 */
package com.solberix.api.bicriteria.page;

import com.fr.stable.AssistUtils;

/**
 * The first page of a result, of the given size.
 */
public class DefaultFirstPageInfo extends AbstractBIPageInfo {

    private final int pageSize;

    public DefaultFirstPageInfo(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public boolean isFirst() {
        return true;
    }

    @Override
    public boolean isEnd() {
        return false;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public PageInfo clearCacheStatus() {
        DefaultFirstPageInfo info = new DefaultFirstPageInfo(pageSize);
        info.setBITableKey(getBITableKey());
        return info;
    }

    /**
     * Equality and hashCode both use the page size and the table key and nothing else, so the two
     * stay consistent; two first-page requests of the same table and size are equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DefaultFirstPageInfo
                && pageSize == ((DefaultFirstPageInfo) o).pageSize
                && AssistUtils.equals(getBITableKey(), ((DefaultFirstPageInfo) o).getBITableKey());
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(pageSize, getBITableKey());
    }
}
