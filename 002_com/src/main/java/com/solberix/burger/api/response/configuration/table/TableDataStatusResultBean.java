/*
 * Reports one table's update status, optionally with an error code and a limit. The three
 * constructors fill none, two or all four fields. errorCode is held as a String, though the
 * four-argument constructor takes an int. All four fields take part in equals, hashCode and clone.
 */
package com.solberix.burger.api.response.configuration.table;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * The data status of a table: its update status and, when the last update failed, the error code and the limit hit.
 */
public class TableDataStatusResultBean implements Bean {
    private String tableName;
    private int updateStatus;
    /**
     * Null unless the four-argument constructor or setErrorCode sets it. The two-argument
     * constructor leaves it null.
     */
    private String errorCode;
    /**
     * Stays 0.0 unless given, so a bean from the two-argument constructor reports limit 0.0.
     */
    private double limit;

    public TableDataStatusResultBean() {
    }

    /**
     * Fills only the name and status, leaving errorCode null and limit 0.0.
     */
    public TableDataStatusResultBean(String tableName, int updateStatus) {
        this.tableName = tableName;
        this.updateStatus = updateStatus;
    }

    public TableDataStatusResultBean(String tableName, int updateStatus, int errorCode, double limit) {
        this.tableName = tableName;
        this.updateStatus = updateStatus;
        // String.valueOf turns the int into its decimal text. For example, 21 becomes "21", so
        // getErrorCode() returns "21".
        this.errorCode = String.valueOf(errorCode);
        this.limit = limit;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Accepts any String, including non-numeric text or null. The four-argument constructor, by
     * contrast, always produces a decimal number.
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public double getLimit() {
        return limit;
    }

    public void setLimit(double limit) {
        this.limit = limit;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableDataStatusResultBean
                && AssistUtils.equals(tableName, ((TableDataStatusResultBean) o).tableName)
                && AssistUtils.equals(updateStatus, ((TableDataStatusResultBean) o).updateStatus)
                && AssistUtils.equals(errorCode, ((TableDataStatusResultBean) o).errorCode)
                && AssistUtils.equals(limit, ((TableDataStatusResultBean) o).limit);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableName, updateStatus, errorCode, limit);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TableDataStatusResultBean clone() {
        TableDataStatusResultBean bean = new TableDataStatusResultBean();
        bean.setTableName(tableName);
        bean.setUpdateStatus(updateStatus);
        bean.setErrorCode(errorCode);
        bean.setLimit(limit);
        return bean;
    }
}
