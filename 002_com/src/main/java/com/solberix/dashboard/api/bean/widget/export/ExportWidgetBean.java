/*
 * Mutable JSON bean grouping a WidgetBean, a list of ExportWidgetFilter values, report ID and name
 * strings, a base64 string and a dimError flag. Null fields are omitted when written and unknown
 * keys are ignored when read. It has no equals override, so instances compare by identity.
 */
package com.solberix.dashboard.api.bean.widget.export;

import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExportWidgetBean {

    private WidgetBean widget;
    private List<ExportWidgetFilter> filterValue;
    private String reportId;
    private String reportName;
    private String base64;
    /**
     * Primitive, so it is always written, and it reads false when the key is absent.
     */
    private boolean dimError;

    public ExportWidgetBean() {
    }

    public boolean isDimError() {
        return dimError;
    }

    public void setDimError(boolean dimError) {
        this.dimError = dimError;
    }

    public WidgetBean getWidget() {

        return widget;
    }

    public void setWidget(WidgetBean widget) {
        this.widget = widget;
    }

    public List<ExportWidgetFilter> getFilterValue() {
        return filterValue;
    }

    /**
     * Keeps the caller's list, not a copy.
     */
    public void setFilterValue(List<ExportWidgetFilter> filterValue) {
        this.filterValue = filterValue;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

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
}
