/*
 * Immutable, serializable record of one report's lock: whether it is in edit mode, who locked it,
 * and the session and report ids that ReportEditNotifier uses as store keys. Equality and hashing
 * cover all four fields.
 */
package com.solberix.dashboard.api.notify;

import com.fr.stable.AssistUtils;

import java.io.Serializable;

public class ReportStatus implements Serializable {

    private final boolean edit;
    private final String lockedBy;
    private final String sessionId;
    private final String reportId;

    public ReportStatus(boolean edit, String lockedBy, String sessionId, String reportId) {
        this.edit = edit;
        this.lockedBy = lockedBy;
        this.sessionId = sessionId;
        this.reportId = reportId;
    }

    /**
     * Has no locker and no session id, so only its report id can key it in the status store.
     */
    public static ReportStatus createUnlocked(String reportId) {
        return new ReportStatus(false, null, null, reportId);
    }

    /**
     * Sets edit to true with admin as locker; the session id is left null.
     */
    public static ReportStatus createLocked(String admin, String reportId) {
        return new ReportStatus(true, admin, null, reportId);
    }

    public boolean isEdit() {
        return edit;
    }

    public String getLockedBy() {
        return lockedBy;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getReportId() {
        return reportId;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ReportStatus &&
                AssistUtils.equals(this.edit, ((ReportStatus) obj).edit) &&
                AssistUtils.equals(this.lockedBy, ((ReportStatus) obj).lockedBy) &&
                AssistUtils.equals(this.sessionId, ((ReportStatus) obj).sessionId) &&
                AssistUtils.equals(this.reportId, ((ReportStatus) obj).reportId);
    }

    /**
     * All fields are final, so the copy built from the same four values is equal to this one.
     */
    @Override
    public ReportStatus clone() {
        return new ReportStatus(edit, lockedBy, sessionId, reportId);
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
