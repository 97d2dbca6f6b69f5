/*
 * Pairs a table bean with a table name string; both define equality and hashing, and the copy
 * clones the table bean through BeanCloneUtils.cloneBean while sharing the immutable name.
 */
package com.solberix.burger.api.request.configuration.table.excel;

import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

/**
 * One Excel table to add.
 */
public class ExcelAddTableItemRequestBean implements Bean {
    /**
     * Held by reference: the setter stores the caller's object and the getter returns it, so
     * changes made through either side are visible to both.
     */
    private BusinessTableBean tableBean;
    /**
     * Kept apart from the table bean, so the two can differ; nothing here checks that they agree.
     */
    private String tableName;

    public BusinessTableBean getTableBean() {
        return tableBean;
    }

    public void setTableBean(BusinessTableBean tableBean) {
        this.tableBean = tableBean;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExcelAddTableItemRequestBean
                && AssistUtils.equals(tableBean, ((ExcelAddTableItemRequestBean) o).tableBean)
                && AssistUtils.equals(tableName, ((ExcelAddTableItemRequestBean) o).tableName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableBean, tableName);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ExcelAddTableItemRequestBean clone() {
        ExcelAddTableItemRequestBean bean = new ExcelAddTableItemRequestBean();
        bean.setTableBean(BeanCloneUtils.cloneBean(tableBean));
        bean.setTableName(tableName);
        return bean;
    }
}
