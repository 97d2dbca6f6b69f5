/*
 * Records one opening of a report: the client id, the current session id, the session id that
 * holds the lock, and the report id. The class is Serializable, and equality, hash and clone cover
 * all four fields. Each of the three constructors leaves some fields null.
 */
package com.solberix.dashboard.api.bean.report;

import com.fr.stable.AssistUtils;

import java.io.Serializable;

public class ReportOpenInfo implements Serializable {

    private String clientId;
    /**
     * 当前sessionId
     */
    private String sessionId;
    /**
     * 加锁的sessionId
     */
    private String lockBySessionId;

    private String reportId;


    /**
     * Only sessionId is set; clientId, lockBySessionId and reportId stay null.
     */
    public ReportOpenInfo(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * reportId is not taken here and stays null until setReportId runs.
     */
    public ReportOpenInfo(String clientId, String sessionId, String lockBySessionId) {
        this.clientId = clientId;
        this.sessionId = sessionId;
        this.lockBySessionId = lockBySessionId;
    }

    public ReportOpenInfo() {
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getLockBySessionId() {
        return lockBySessionId;
    }

    public void setLockBySessionId(String lockBySessionId) {
        this.lockBySessionId = lockBySessionId;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    @Override
    public boolean equals(Object o) {
        // Returns true at once for the same instance. A null or foreign-type argument fails the
        // instanceof check and gives false; otherwise all four fields are compared.
        if (this == o) return true;
        if (!(o instanceof ReportOpenInfo)) return false;
        ReportOpenInfo that = (ReportOpenInfo) o;
        return AssistUtils.equals(clientId, that.clientId) &&
                AssistUtils.equals(sessionId, that.sessionId) &&
                AssistUtils.equals(lockBySessionId, that.lockBySessionId) &&
                AssistUtils.equals(reportId, that.reportId);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(clientId, sessionId, lockBySessionId, reportId);
    }

    @Override
    public ReportOpenInfo clone() {
        // Builds a fresh instance through the no-arg constructor and setters, copying all four
        // fields, so the copy equals the original under equals but is a separate object.
        ReportOpenInfo reportOpenInfo = new ReportOpenInfo();
        reportOpenInfo.setClientId(this.clientId);
        reportOpenInfo.setSessionId(this.sessionId);
        reportOpenInfo.setLockBySessionId(this.lockBySessionId);
        reportOpenInfo.setReportId(this.reportId);
        return reportOpenInfo;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
