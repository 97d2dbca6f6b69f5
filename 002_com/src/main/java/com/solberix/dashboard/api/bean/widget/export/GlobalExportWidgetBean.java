/*
 * Request body for exporting a whole dashboard: the report id and name, the page picture as a
 * base64 string, and a map from widget id to widget bean. It only stores these, with no decoding
 * or checks.
 */
package com.solberix.dashboard.api.bean.widget.export;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import java.util.Map;

/**
 * 整个仪表板导出的请求: the report, a base64 picture of the page and the widgets by id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GlobalExportWidgetBean {

    private String reportId;
    private String reportName;
    private String base64;
    /**
     * The map is kept as given. A widget missing from it is simply absent, and the map is null
     * when the JSON has no widgets key.
     */
    private Map<String, WidgetBean> widgets;

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public Map<String, WidgetBean> getWidgets() {
        return widgets;
    }

    public void setWidgets(Map<String, WidgetBean> widgets) {
        this.widgets = widgets;
    }

}
