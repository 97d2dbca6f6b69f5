/*
 * Describes a detail page by its size and index, with 100 rows as the default size. Identity rests
 * on the index alone, and neither the first-page nor the last-page query ever reports true.
 */
package com.solberix.impl.bicriteria.page;

import com.solberix.api.bicriteria.page.PageInfo;

public class DetailPageInfo implements PageInfo {
    private static final int DEFAULT_PAGE_SIZE = 100;
    private int pageSize;
    private int pageIndex;

    public DetailPageInfo(int pageIndex) {
        this(DEFAULT_PAGE_SIZE, pageIndex);
    }

    public DetailPageInfo(int pageSize, int pageIndex) {
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Only the index is compared, so pages of size 50 and 100 at index 2 count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DetailPageInfo)) return false;

        DetailPageInfo that = (DetailPageInfo) o;

        return pageIndex == that.pageIndex;

    }

    @Override
    public int hashCode() {
        return pageIndex;
    }

    @Override
    public boolean isFirst() {
        return false;
    }

    @Override
    public boolean isEnd() {
        return false;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    /**
     * Builds a new instance with the same index but the default page size.
     */
    @Override
    public PageInfo clearCacheStatus() {
        return new DetailPageInfo(pageIndex);
    }
}
