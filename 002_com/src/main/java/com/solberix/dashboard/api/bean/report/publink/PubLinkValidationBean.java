/*
 * JSON bean that carries a report id and the entered password for a public-link check; unknown
 * properties are ignored.
 */
package com.solberix.dashboard.api.bean.report.publink;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 公共链接的验证请求: the report and the password entered.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PubLinkValidationBean {

    private String reportId;
    /**
     * Held as plain text in the bean; nothing here hashes or clears it.
     */
    private String password;

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
