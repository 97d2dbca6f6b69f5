/*
 * JSON bean for a close-report request that carries the report id, session id and user name as
 * plain strings; properties unknown to the class are ignored when read.
 */
package com.solberix.dashboard.api.bean.report;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 关闭模板的请求: the report, the edit session and the user closing it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportClosedBean {

    private String reportId;
    private String sessionId;
    private String userName;

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
