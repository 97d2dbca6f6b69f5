/*
 * Carries a single report id in a response body, serialized by Jackson under the key reportId,
 * with equality, hashing and copying all based on that one field.
 */
package com.solberix.dashboard.api.response.report.dashboard;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class ReportSimpleIdResponseBean {
    @JsonProperty("reportId")
    private String reportId;

    /**
     * Static factory equivalent to constructing the bean and calling setReportId; a null argument
     * is stored as is.
     */
    public static ReportSimpleIdResponseBean create(String reportId) {
        ReportSimpleIdResponseBean clone = new ReportSimpleIdResponseBean();
        clone.setReportId(reportId);
        return clone;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ReportSimpleIdResponseBean
                && AssistUtils.equals(
                this.reportId,
                ((ReportSimpleIdResponseBean) o).reportId
        );
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(
                reportId
        );
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Returns a new bean holding the same id string; Strings are immutable, so sharing it is
     * enough for an independent copy.
     */
    @Override
    public ReportSimpleIdResponseBean clone() {
        ReportSimpleIdResponseBean clone = new ReportSimpleIdResponseBean();
        clone.setReportId(reportId);
        return clone;
    }
}
