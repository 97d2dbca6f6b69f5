/*
 * Reports the outcome of saving a table with four fields, filled only through setters. All four
 * fields take part in equals and hashCode, so two results that differ only in endTime are unequal.
 * clone copies each field by value.
 */
package com.solberix.burger.api.response.configuration.table.etl;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * The result of saving a self-service table.
 */
public class AnalysisEditResultBean implements Bean {
    private String tableName;
    private boolean success;
    /**
     * Held as text, not as a Throwable. It is null unless set, and nothing here keeps it empty
     * when success is true.
     */
    private String exception;
    /**
     * A plain long stored without conversion. It stays 0 until setEndTime runs.
     */
    private long endTime;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AnalysisEditResultBean
                && AssistUtils.equals(tableName, ((AnalysisEditResultBean) o).tableName)
                && AssistUtils.equals(success, ((AnalysisEditResultBean) o).success)
                && AssistUtils.equals(exception, ((AnalysisEditResultBean) o).exception)
                && AssistUtils.equals(endTime, ((AnalysisEditResultBean) o).endTime);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableName, success, exception, endTime);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public AnalysisEditResultBean clone() {
        // Every field is a primitive or an immutable String, so the copy shares nothing mutable
        // with this bean.
        AnalysisEditResultBean bean = new AnalysisEditResultBean();
        bean.setTableName(tableName);
        bean.setSuccess(success);
        bean.setException(exception);
        bean.setEndTime(endTime);
        return bean;
    }
}
