/*
 * Contract for a report response, which carries its report, status, type code, display name, edit
 * flag and session id.
 */
package com.solberix.dashboard.api.bean.report;

public interface RespondReportBean {
    ReportBean getReportBean();

    ReportStatusBean getStatus();

    int getType();

    void setSessionId(String sessionId);

    void setDisplayName(String displayName);

    String getDisplayName();

    boolean isEdit();
}
