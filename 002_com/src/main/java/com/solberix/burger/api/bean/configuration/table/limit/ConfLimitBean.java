/*
 * Carries the page index, page size and row count asked for in a preview as plain int values.
 * Every field is 0 when the bean is built with the implicit constructor, and the setters accept
 * any int without a range check. equals, hashCode and clone all cover the same three fields, so a
 * new field has to be added to each of them.
 */
package com.solberix.burger.api.bean.configuration.table.limit;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * The page and row limits asked for when previewing a configured table.
 */
public class ConfLimitBean implements Bean {
    private int pageIndex;
    private int pageSize;
    private int rowCount;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConfLimitBean
                && AssistUtils.equals(pageIndex, ((ConfLimitBean) o).pageIndex)
                && AssistUtils.equals(pageSize, ((ConfLimitBean) o).pageSize)
                && AssistUtils.equals(rowCount, ((ConfLimitBean) o).rowCount);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(pageIndex, pageSize, rowCount);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ConfLimitBean clone() {
        ConfLimitBean bean = new ConfLimitBean();
        // All three fields are primitives, so the clone shares nothing with the original and can
        // be changed on its own.
        bean.setPageIndex(pageIndex);
        bean.setPageSize(pageSize);
        bean.setRowCount(rowCount);
        return bean;
    }
}
