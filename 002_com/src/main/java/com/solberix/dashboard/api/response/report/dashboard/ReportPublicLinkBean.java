/*
 * Holds the public link settings attached to an index entry: a shared flag, a uri, a report id, a
 * user id, a password and a password-protection flag. It has no clone method, so ReportIndexBean
 * copies keep pointing at the same instance.
 */
package com.solberix.dashboard.api.response.report.dashboard;

import com.fr.stable.AssistUtils;

public class ReportPublicLinkBean {
    private boolean shared;
    private String uri;
    private String reportId;
    private String userId;
    private String password;
    private boolean passProtected;

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isPassProtected() {
        return passProtected;
    }

    public void setPassProtected(boolean passProtected) {
        this.passProtected = passProtected;
    }

    /**
     * Equality needs all six fields to match, and hashCode uses the same six; because every field
     * has a setter and also feeds the hash of any ReportIndexBean holding it, an instance must not
     * be changed while it, or such an entry, is stored as a hash key.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ReportPublicLinkBean
                && AssistUtils.equals(this.shared, ((ReportPublicLinkBean) o).shared)
                && AssistUtils.equals(this.passProtected, ((ReportPublicLinkBean) o).passProtected)
                && AssistUtils.equals(this.uri, ((ReportPublicLinkBean) o).uri)
                && AssistUtils.equals(this.reportId, ((ReportPublicLinkBean) o).reportId)
                && AssistUtils.equals(this.userId, ((ReportPublicLinkBean) o).userId)
                && AssistUtils.equals(this.password, ((ReportPublicLinkBean) o).password);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(shared, uri, reportId, userId, password, passProtected);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

}
