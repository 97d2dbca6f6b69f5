/*
 * Combines one EmigrateStatusBean for reports, an ordered map from string keys to
 * TableHandoverResultBean, and two flags, locked and success. Equality and hashing compare all
 * four fields. clone copies the report result deeply through its own clone, but copies the table
 * map shallowly, so the copy shares the TableHandoverResultBean values.
 */
package com.solberix.foundation.api.bean.handover;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

import java.util.LinkedHashMap;

public class ResourceHandoverResultBean implements Bean {


    private static final long serialVersionUID = -2350015856030264993L;

    /**
     * Starts as a new EmigrateStatusBean, whose own success flag is true, so this part reads as a
     * success until it is changed.
     */
    private EmigrateStatusBean reportHandoverResult = new EmigrateStatusBean();

    private LinkedHashMap<String, TableHandoverResultBean> tableHandoverResults = new LinkedHashMap<>();

    private boolean locked;

    /**
     * Defaults to false, like locked, while the nested EmigrateStatusBean defaults to true. It is
     * set on its own and is never derived from reportHandoverResult or tableHandoverResults.
     */
    private boolean success;

    public EmigrateStatusBean getReportHandoverResult() {
        return reportHandoverResult;
    }

    public void setReportHandoverResult(EmigrateStatusBean reportHandoverResult) {
        this.reportHandoverResult = reportHandoverResult;
    }

    public LinkedHashMap<String, TableHandoverResultBean> getTableHandoverResults() {
        return tableHandoverResults;
    }

    public void setTableHandoverResults(LinkedHashMap<String, TableHandoverResultBean> tableHandoverResults) {
        this.tableHandoverResults = tableHandoverResults;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceHandoverResultBean
                && AssistUtils.equals(this.reportHandoverResult, ((ResourceHandoverResultBean) o).reportHandoverResult)
                && AssistUtils.equals(this.tableHandoverResults, ((ResourceHandoverResultBean) o).tableHandoverResults)
                && AssistUtils.equals(this.locked, ((ResourceHandoverResultBean) o).locked)
                && AssistUtils.equals(this.success, ((ResourceHandoverResultBean) o).success);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(reportHandoverResult, tableHandoverResults, locked, success);
    }

    @Override
    public ResourceHandoverResultBean clone() {
        ResourceHandoverResultBean clone = new ResourceHandoverResultBean();
        clone.setLocked(this.locked);
        // Calls the nested clone, so the failed report name list is copied too. If
        // reportHandoverResult was set to null, this line throws NullPointerException.
        clone.setReportHandoverResult(this.reportHandoverResult.clone());
        clone.setTableHandoverResults(new LinkedHashMap<>(this.tableHandoverResults));
        clone.setSuccess(this.success);
        return clone;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
