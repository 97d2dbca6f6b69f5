/*
 * JSON bean that applies one watermark status to a list of report ids; unknown properties are
 * skipped.
 */
package com.solberix.dashboard.api.bean.report;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * 水印开关: the reports and whether their watermark is on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WatermarkStatusBean {

    private List<String> reportIds;
    private boolean status;

    public List<String> getReportIds() {
        return reportIds;
    }

    public void setReportIds(List<String> reportIds) {
        this.reportIds = reportIds;
    }

    /**
     * Named getStatus rather than isStatus; bean naming accepts either for a boolean, so the
     * property is still status.
     */
    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

}
