/*
 * Describes a parent table whose failure held back an update: its id, its name, the value of
 * createBy and the exception text. All four fields take part in equals, hashCode and clone, so two
 * reports that differ only in the exception text are distinct. Each field is a String stored as
 * given.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * A failed parent table that kept a table from updating.
 */
public class FatherErrorBean implements Bean {
    private String tableId;
    private String tableName;
    private String createBy;
    private String exception;

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FatherErrorBean
                && AssistUtils.equals(tableId, ((FatherErrorBean) o).tableId)
                && AssistUtils.equals(tableName, ((FatherErrorBean) o).tableName)
                && AssistUtils.equals(createBy, ((FatherErrorBean) o).createBy)
                && AssistUtils.equals(exception, ((FatherErrorBean) o).exception);
    }

    @Override
    public int hashCode() {
        // Hash and equals use the same four fields in the same order, so they stay consistent as
        // long as both are changed together.
        return AssistUtils.hashCode(tableId, tableName, createBy, exception);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public FatherErrorBean clone() {
        FatherErrorBean bean = new FatherErrorBean();
        // All four fields are Strings, so copying the references keeps the clone independent of
        // the original.
        bean.setTableId(tableId);
        bean.setTableName(tableName);
        bean.setCreateBy(createBy);
        bean.setException(exception);
        return bean;
    }
}
