/*
 * Holds a success flag and failReportName, a list of report name strings, with equality and
 * hashing over both fields. clone copies the list, so the copy's list can be changed without
 * touching the original.
 */
package com.solberix.foundation.api.bean.handover;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

public class EmigrateStatusBean implements Bean {
    private static final long serialVersionUID = -4516058870399163949L;

    /**
     * Starts true, so a new bean reads as a success until setSuccess(false) is called. Adding
     * names to failReportName does not change this flag.
     */
    private boolean success = true;

    private List<String> failReportName = new ArrayList<>();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<String> getFailReportName() {
        return failReportName;
    }

    public void setFailReportName(List<String> failReportName) {
        this.failReportName = failReportName;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EmigrateStatusBean
                && AssistUtils.equals(this.success, ((EmigrateStatusBean) o).success)
                && AssistUtils.equals(this.failReportName, ((EmigrateStatusBean) o).failReportName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(success, failReportName);
    }

    @Override
    public EmigrateStatusBean clone() {
        EmigrateStatusBean clone = new EmigrateStatusBean();
        // The elements are immutable Strings, so copying the list gives a fully independent list.
        clone.setFailReportName(new ArrayList<>(this.failReportName));
        clone.setSuccess(this.success);
        return clone;
    }
}
