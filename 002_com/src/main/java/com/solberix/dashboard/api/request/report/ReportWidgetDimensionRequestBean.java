/*
 * Request body naming one dimension by three ids: the report, a widget in it, and the dimension in
 * that widget. Equality and hash cover all three, so two beans match only when report, widget and
 * dimension ids are all equal.
 */
package com.solberix.dashboard.api.request.report;

import com.fr.stable.AssistUtils;

public class ReportWidgetDimensionRequestBean {

    private String reportId;
    private String widgetId;
    private String dimensionId;

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public String getDimensionId() {
        return dimensionId;
    }

    public void setDimensionId(String dimensionId) {
        this.dimensionId = dimensionId;
    }

    /**
     * Each field is read through its getter, and a null on both sides of a field is compared by
     * AssistUtils.equals, not by a direct call on the field.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ReportWidgetDimensionRequestBean && AssistUtils.equals(
                this.getReportId(), ((ReportWidgetDimensionRequestBean) obj).getReportId()
        ) && AssistUtils.equals(
                this.getWidgetId(), ((ReportWidgetDimensionRequestBean) obj).getWidgetId()
        ) && AssistUtils.equals(
                this.getDimensionId(), ((ReportWidgetDimensionRequestBean) obj).getDimensionId()
        );
    }

    /**
     * Hashes the same three values that equals compares, keeping equal beans on equal hashes.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.getReportId(), this.getWidgetId(), this.getDimensionId());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
