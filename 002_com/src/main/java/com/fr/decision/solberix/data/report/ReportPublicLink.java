/*
 * Public-link settings of a report: sharing flag, uri, report and user ids, password, and whether
 * the link is password protected. It is serialized to JSON by its own toString and by ReportIndex
 * when the link is written into an entity. On reading, unknown properties are ignored. It is
 * compared, hashed and cloned over all six fields.
 */
package com.fr.decision.solberix.data.report;

import com.fr.log.FineLoggerFactory;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.core.JsonProcessingException;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportPublicLink implements Serializable {
    private static final long serialVersionUID = 1927649645207738379L;

    private boolean shared;
    private String uri;
    private String reportId;
    private String userId;
    private String password;
    private boolean passProtected;

    /**
     * Needed by Jackson to build an instance when reading JSON.
     */
    public ReportPublicLink() {

    }

    /**
     * Sets only the report id; the flags start false and the other strings null.
     */
    public ReportPublicLink(String reportId) {
        this.reportId = reportId;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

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

    @Override
    public boolean equals(Object o) {
        // Compares all six fields, so two links that differ only in password are unequal.
        return (o instanceof ReportPublicLink)
                && AssistUtils.equals(shared, ((ReportPublicLink) o).shared)
                && AssistUtils.equals(passProtected, ((ReportPublicLink) o).passProtected)
                && AssistUtils.equals(uri, ((ReportPublicLink) o).uri)
                && AssistUtils.equals(reportId, ((ReportPublicLink) o).reportId)
                && AssistUtils.equals(userId, ((ReportPublicLink) o).userId)
                && AssistUtils.equals(password, ((ReportPublicLink) o).password);
    }

    @Override
    public ReportPublicLink clone() {
        ReportPublicLink clone = new ReportPublicLink();
        clone.setReportId(reportId);
        clone.setShared(shared);
        clone.setUri(uri);
        clone.setPassword(password);
        clone.setUserId(userId);
        clone.setPassProtected(passProtected);
        return clone;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(shared, uri, reportId, userId, password, passProtected);
    }

    @Override
    public String toString() {
        try {
            // Returns the JSON form, with every property that has a getter, including the
            // password. On failure it logs the error and returns an empty string.
            return new ObjectMapper().writeValueAsString(this);
        } catch (JsonProcessingException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return "";
        }
    }
}
