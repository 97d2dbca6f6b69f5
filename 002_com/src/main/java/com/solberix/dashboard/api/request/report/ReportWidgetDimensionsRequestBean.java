/*
 * Request body naming one widget in a report together with a list of its dimension ids, the
 * many-dimension form of ReportWidgetDimensionRequestBean. Equality and hash cover the report id,
 * widget id and the list.
 */
package com.solberix.dashboard.api.request.report;

import com.fr.stable.AssistUtils;

import java.util.List;

public class ReportWidgetDimensionsRequestBean {

    private String reportId;
    private String widgetId;
    private List<String> dimensionIds;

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

    public List<String> getDimensionIds() {
        return dimensionIds;
    }

    /**
     * Keeps the caller's list itself, so changes made to it later also show in this bean and in
     * its hash.
     */
    public void setDimensionIds(List<String> dimensionIds) {
        this.dimensionIds = dimensionIds;
    }

    /**
     * Reads each field through its getter; the dimension lists are compared by AssistUtils.equals
     * along with the two ids.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ReportWidgetDimensionsRequestBean && AssistUtils.equals(
                this.getReportId(), ((ReportWidgetDimensionsRequestBean) obj).getReportId()
        ) && AssistUtils.equals(
                this.getWidgetId(), ((ReportWidgetDimensionsRequestBean) obj).getWidgetId()
        ) && AssistUtils.equals(
                this.getDimensionIds(), ((ReportWidgetDimensionsRequestBean) obj).getDimensionIds()
        );
    }

    /**
     * Hashes the same three values that equals compares, keeping equal beans on equal hashes.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.getReportId(), this.getWidgetId(), this.getDimensionIds());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
