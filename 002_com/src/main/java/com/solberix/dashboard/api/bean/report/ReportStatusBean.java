/*
 * Describes a report's edit lock: whether editing is on, who holds the lock, the locking session
 * and the report id. The two factories create the unlocked and locked forms, and setters can
 * change any field afterwards. Equality, hash and clone cover all four fields, and the class is
 * Serializable.
 */
package com.solberix.dashboard.api.bean.report;

import com.fr.stable.AssistUtils;

import java.io.Serializable;

/**
 * 一个report有一个编辑状态，编辑状态分别由当前sessionId，编辑人，编辑状态来确定
 */
public class ReportStatusBean implements Serializable {
    private boolean edit;
    private String lockedBy;
    private String sessionId;
    private String reportId;

    public ReportStatusBean() {
    }

    public ReportStatusBean(boolean edit, String lockedBy, String sessionId, String reportId) {
        this.edit = edit;
        this.lockedBy = lockedBy;
        this.sessionId = sessionId;
        this.reportId = reportId;
    }

    /**
     * 创建未锁定状态
     *
     * @return 未锁定的编辑状态
     */
    public static ReportStatusBean createUnlocked() {
        // All three strings are null here, so a status from this factory equals any other status
        // with edit false and no ids set.
        return new ReportStatusBean(false, null, null, null);
    }

    /**
     * 创建锁定状态，记录编辑人
     *
     * @param lockedBy  编辑人
     * @param sessionId 加锁的sessionId
     * @return 锁定的编辑状态
     */
    public static ReportStatusBean createLocked(String lockedBy, String sessionId) {
        // reportId stays null here, and equals compares it. For example, createLocked("a","s")
        // does not equal the same status once setReportId has given it a report id.
        return new ReportStatusBean(true, lockedBy, sessionId, null);
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public String getLockedBy() {
        return lockedBy;
    }

    public void setLockedBy(String lockedBy) {
        this.lockedBy = lockedBy;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getReportId() {
        return reportId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument fails instanceof and returns false.
        if (!(obj instanceof ReportStatusBean)) {
            return false;
        }
        if (AssistUtils.equals(edit, ((ReportStatusBean) obj).edit) &&
                AssistUtils.equals(lockedBy, ((ReportStatusBean) obj).lockedBy) &&
                AssistUtils.equals(sessionId, ((ReportStatusBean) obj).sessionId) &&
                AssistUtils.equals(reportId, ((ReportStatusBean) obj).reportId)) {
            return true;
        }
        return false;
    }

    @Override
    public ReportStatusBean clone() {
        // Copies each field through the setters, so the result equals this bean but is a separate
        // object.
        ReportStatusBean bean = new ReportStatusBean();
        bean.setLockedBy(this.lockedBy);
        bean.setSessionId(this.sessionId);
        bean.setEdit(this.edit);
        bean.setReportId(this.reportId);
        return bean;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(edit, lockedBy, sessionId, reportId);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
