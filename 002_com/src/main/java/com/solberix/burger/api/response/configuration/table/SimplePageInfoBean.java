/*
 * Describes one page of a preview with three ints. create sets all three in one call. equals and
 * hashCode need all three to match. clone copies them by value, so the copy is fully independent.
 */
package com.solberix.burger.api.response.configuration.table;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * Paging of a preview: total rows, page size and page index.
 */
public class SimplePageInfoBean implements Bean {
    /**
     * None of the three values is checked. Nothing ties pageIndex to totalRowSize or pageSize, and
     * negative numbers are stored as given.
     */
    private int totalRowSize;
    private int pageSize;
    private int pageIndex;

    public int getTotalRowSize() {
        return totalRowSize;
    }

    public void setTotalRowSize(int totalRowSize) {
        this.totalRowSize = totalRowSize;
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

    /**
     * The arguments run total, size, index. For example, create(250, 100, 2) gives totalRowSize
     * 250, pageSize 100 and pageIndex 2. All three are int, so swapping two of them still compiles
     * and silently changes the meaning.
     */
    public static SimplePageInfoBean create(int totalRowSize, int pageSize, int pageIndex) {
        SimplePageInfoBean bean = new SimplePageInfoBean();
        bean.setTotalRowSize(totalRowSize);
        bean.setPageSize(pageSize);
        bean.setPageIndex(pageIndex);
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SimplePageInfoBean
                && AssistUtils.equals(totalRowSize, ((SimplePageInfoBean) o).totalRowSize)
                && AssistUtils.equals(pageSize, ((SimplePageInfoBean) o).pageSize)
                && AssistUtils.equals(pageIndex, ((SimplePageInfoBean) o).pageIndex);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(totalRowSize, pageSize, pageIndex);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public SimplePageInfoBean clone() {
        SimplePageInfoBean bean = new SimplePageInfoBean();
        bean.setTotalRowSize(totalRowSize);
        bean.setPageSize(pageSize);
        bean.setPageIndex(pageIndex);
        return bean;
    }
}
