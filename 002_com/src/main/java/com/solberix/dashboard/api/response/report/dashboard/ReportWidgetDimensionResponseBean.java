/*
 * Pairs a widget name with a map from string keys to per-dimension state beans, so the pair can be
 * compared and hashed as one value.
 */
package com.solberix.dashboard.api.response.report.dashboard;

import com.fr.stable.AssistUtils;

import java.util.Map;

public class ReportWidgetDimensionResponseBean {
    private String widgetName;
    /**
     * Null until setDimensions is called; the setter keeps the caller's map itself, so later
     * changes to that map show here.
     */
    private Map<String, ReportWidgetDimensionStateBean> dimensions;

    public String getWidgetName() {
        return widgetName;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public Map<String, ReportWidgetDimensionStateBean> getDimensions() {
        return dimensions;
    }

    public void setDimensions(Map<String, ReportWidgetDimensionStateBean> dimensions) {
        this.dimensions = dimensions;
    }

    /**
     * Both fields decide equality and hashCode, and the dimensions map is compared entry by entry
     * using each state bean's own equals.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ReportWidgetDimensionResponseBean
                && AssistUtils.equals(this.getWidgetName(), ((ReportWidgetDimensionResponseBean) o).getWidgetName())
                && AssistUtils.equals(this.getDimensions(), ((ReportWidgetDimensionResponseBean) o).getDimensions());
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.getWidgetName(), this.getDimensions());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
