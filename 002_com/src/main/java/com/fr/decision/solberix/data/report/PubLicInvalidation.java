/*
 * Serializable value object for a public link that refuses logins: the report id, the failed login
 * count kept as text, and the epoch-millisecond time until which logins stay blocked.
 */
package com.fr.decision.solberix.data.report;

import com.fr.stable.AssistUtils;

import java.io.Serializable;

/**
 * A public link locked after failed logins: the report, the failed login count (as text) and the time, in
 * epoch milliseconds, until which logins are refused.
 */
public class PubLicInvalidation implements Serializable {
    private static final long serialVersionUID = 1L;

    private String reportId;
    /**
     * Kept as a string, so counts compare as text: "3" and "03" are different values.
     */
    private String times;
    private long endTime;

    public PubLicInvalidation() {
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public boolean equals(Object o) {
        // Two lockouts are equal only when the report, the count text and the end time all match;
        // hashCode hashes the same three fields, so the two stay consistent in hash-based
        // collections.
        return o instanceof PubLicInvalidation && AssistUtils.equals(reportId, ((PubLicInvalidation) o).reportId)
                && AssistUtils.equals(times, ((PubLicInvalidation) o).times)
                && endTime == ((PubLicInvalidation) o).endTime;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(reportId, times, endTime);
    }
}
