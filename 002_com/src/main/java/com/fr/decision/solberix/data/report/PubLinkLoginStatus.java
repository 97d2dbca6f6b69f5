/*
 * Serializable pair of a public-link token and the report it opens, compared by value.
 */
package com.fr.decision.solberix.data.report;

import com.fr.stable.AssistUtils;

import java.io.Serializable;

/**
 * A login to a report's public link: the token handed out and the report it opens.
 */
public class PubLinkLoginStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    private String reportId;
    private String token;

    public PubLinkLoginStatus() {
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when both report id and token match, so one report with two tokens gives two
        // distinct statuses; hashCode uses the same two fields.
        return o instanceof PubLinkLoginStatus && AssistUtils.equals(reportId, ((PubLinkLoginStatus) o).reportId)
                && AssistUtils.equals(token, ((PubLinkLoginStatus) o).token);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(reportId, token);
    }
}
