/*
 * Describes one page of a preview by its size and its index, with no row count, and compares,
 * hashes and clones on just those two ints.
 */
package com.solberix.burger.api.bean.configuration.table.page;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * The page of a configured-table preview: rows per page and the page index.
 */
public class ConfPageInfo implements Bean {
    private int pageSize;
    private int pageIndex;

    /**
     * Leaves both values at 0; clone uses this constructor and then copies the fields through the
     * setters.
     */
    public ConfPageInfo() {
    }

    /**
     * Arguments come as size, then index, so new ConfPageInfo(20, 3) sets pageSize to 20 and
     * pageIndex to 3; swapping them quietly gives a different page.
     */
    public ConfPageInfo(int pageSize, int pageIndex) {
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConfPageInfo
                && AssistUtils.equals(pageSize, ((ConfPageInfo) o).pageSize)
                && AssistUtils.equals(pageIndex, ((ConfPageInfo) o).pageIndex);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(pageSize, pageIndex);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ConfPageInfo clone() {
        ConfPageInfo bean = new ConfPageInfo();
        bean.setPageSize(pageSize);
        bean.setPageIndex(pageIndex);
        return bean;
    }
}
