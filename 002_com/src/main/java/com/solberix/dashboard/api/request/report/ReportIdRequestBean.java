/*
 * Request body that carries one report id, bound by Jackson from the "reportId" property while
 * unknown properties are ignored. Equality, hash and copy all rest on that single id.
 */
package com.solberix.dashboard.api.request.report;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportIdRequestBean {
    @JsonProperty("reportId")
    private String reportId;

    public String getReportId() {
        return reportId;
    }

    /**
     * Whatever the parameter is named, its value becomes reportId.
     */
    public void setReportId(String name) {
        this.reportId = name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ReportIdRequestBean && AssistUtils.equals(
                this.reportId, ((ReportIdRequestBean) obj).reportId
        );
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.reportId);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Copies the one field into a new instance through the setter.
     */
    @Override
    public ReportIdRequestBean clone() {
        ReportIdRequestBean result = new ReportIdRequestBean();
        result.setReportId(reportId);
        return result;
    }
}
