/*
 * Reports a table's row count as a long, so counts above Integer.MAX_VALUE fit. This one field
 * drives equals, hashCode and clone.
 */
package com.solberix.burger.api.response.configuration.table;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * The row count of a table.
 */
public class TableDataSizeBean implements Bean {
    /**
     * Stays 0 until setTotalRowSize is called; no factory exists. Unlike the int totalRowSize in
     * SimplePageInfoBean, this value needs an explicit cast to move into that bean.
     */
    private long totalRowSize;

    public long getTotalRowSize() {
        return totalRowSize;
    }

    public void setTotalRowSize(long totalRowSize) {
        this.totalRowSize = totalRowSize;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableDataSizeBean
                && AssistUtils.equals(totalRowSize, ((TableDataSizeBean) o).totalRowSize);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(totalRowSize);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TableDataSizeBean clone() {
        TableDataSizeBean bean = new TableDataSizeBean();
        bean.setTotalRowSize(totalRowSize);
        return bean;
    }
}
