/*
 * Holds the context of one widget request: session, user, report and widget ids and names, a
 * realData flag and a BITableKey, all as mutable fields with plain setters. Copies come from the
 * static create or the instance clone, which copy the same nine fields by reference, so the copy
 * shares the original's strings and BITableKey. equals and hashCode use all nine fields, while
 * toString prints seven of them and leaves out userId and biTableKey.
 */
package com.solberix.base.api;

import com.solberix.api.model.BITableKey;
import com.solberix.base.api.widget.WidgetObject;
import com.solberix.base.impl.constant.SessionInfoInterConstants;
import com.fr.stable.AssistUtils;

/**
 * 此类记录了会话的所有信息，一般而言包括用户、报表、表格相关信息，如报表名称、报表Id，表格名称、表格Id，用户名、用户Id
 */
public class Session implements WidgetObject {

    private String sessionId;
    private String userId;
    private String userName;
    private String reportName;
    private String reportId;
    private String widgetId;
    private String widgetName;
    /**
     * As a primitive this starts false, while every reference field of a new Session starts null.
     */
    private boolean realData;
    private BITableKey biTableKey;

    public BITableKey getBiTableKey() {
        return biTableKey;
    }

    public void setBiTableKey(BITableKey biTableKey) {
        this.biTableKey = biTableKey;
    }

    public Session() {
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public void setRealData(boolean realData) {
        this.realData = realData;
    }

    public boolean isRealData() {
        return realData;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    /**
     * Identical to the no-arg constructor: every reference field is null and realData is false,
     * and nothing else marks the session as empty.
     */
    public static Session createEmpty() {
        return new Session();
    }

    /**
     * Copies each of the nine fields from the argument into a new Session; a null argument throws
     * NullPointerException at the first getter. Setting a field on the copy afterwards leaves the
     * original untouched.
     */
    public static Session create(Session session) {
        Session sessionImp = new Session();
        sessionImp.setSessionId(session.getSessionId());
        sessionImp.setReportId(session.getReportId());
        sessionImp.setReportName(session.getReportName());
        sessionImp.setUserId(session.getUserId());
        sessionImp.setUserName(session.getUserName());
        sessionImp.setWidgetId(session.getWidgetId());
        sessionImp.setWidgetName(session.getWidgetName());
        sessionImp.setRealData(session.isRealData());
        sessionImp.setBiTableKey(session.getBiTableKey());
        return sessionImp;
    }
    /**
     * Emits one line per field in the form tab, label from SessionInfoInterConstants, colon,
     * value, newline; a null field prints as the text null because StringBuilder.append does so.
     */
    @Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("\t" + SessionInfoInterConstants.SESSION_ID + ": ").append(sessionId).append('\n');
		result.append("\t" + SessionInfoInterConstants.USERNAME + ": ").append(userName).append('\n');
		result.append("\t" + SessionInfoInterConstants.REPORT_NAME + ": ").append(reportName).append('\n');
		result.append("\t" + SessionInfoInterConstants.REPORT_ID + ": ").append(reportId).append('\n');
		result.append("\t" + SessionInfoInterConstants.WIDGET_ID + ": ").append(widgetId).append('\n');
		result.append("\t" + SessionInfoInterConstants.WIDGET_NAME + ": ").append(widgetName).append('\n');
		result.append("\t" + SessionInfoInterConstants.REAL_DATA + ": ").append(realData).append('\n');
		return result.toString();
	}
    /**
     * Repeats the nine-field copy of create rather than calling super.clone, so a field added to
     * this class must be added here, in create, and in equals and hashCode to keep them
     * consistent.
     */
    public Session clone() {
        Session sessionImp = new Session();
        sessionImp.setSessionId(this.getSessionId());
        sessionImp.setReportId(this.getReportId());
        sessionImp.setReportName(this.getReportName());
        sessionImp.setUserId(this.getUserId());
        sessionImp.setUserName(this.getUserName());
        sessionImp.setWidgetId(this.getWidgetId());
        sessionImp.setWidgetName(this.getWidgetName());
        sessionImp.setRealData(this.isRealData());
        sessionImp.setBiTableKey(this.getBiTableKey());
        return sessionImp;
    }

    /**
     * Sessions are equal only when all nine fields match pairwise under AssistUtils.equals;
     * realData is boxed to a Boolean for that call.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Session
                && AssistUtils.equals(realData,((Session) obj).realData)
                && AssistUtils.equals(sessionId,((Session) obj).sessionId)
                && AssistUtils.equals(userId,((Session) obj).userId)
                && AssistUtils.equals(userName,((Session) obj).userName)
                && AssistUtils.equals(reportName,((Session) obj).reportName)
                && AssistUtils.equals(reportId,((Session) obj).reportId)
                && AssistUtils.equals(widgetId,((Session) obj).widgetId)
                && AssistUtils.equals(widgetName,((Session) obj).widgetName)
                && AssistUtils.equals(biTableKey,((Session) obj).biTableKey);
    }

    /**
     * Hashes exactly the fields equals compares, so equal sessions hash alike; changing any field
     * of a session stored in a hash-based collection makes it unreachable there.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(sessionId,userId,userName,reportName,reportId,widgetId,widgetName,realData,biTableKey);
    }
}
