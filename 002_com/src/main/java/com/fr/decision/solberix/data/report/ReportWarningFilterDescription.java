/*
 * Serves as the Jackson target when ReportWarning.Builder reads a widget id out of a warning
 * description. Only the widget object is read from JSON. filter is @JsonIgnore, so a "filter" key
 * is skipped rather than bound, and it also stays out of Jackson output.
 */
package com.fr.decision.solberix.data.report;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnore;

public class ReportWarningFilterDescription {
    private ReportWarningWidgetInfo widget;
    /**
     * Set only through code, yet still part of equals, hashCode and toString.
     */
    @JsonIgnore
    private String filter;

    public ReportWarningWidgetInfo getWidget() {
        return widget;
    }

    public void setWidget(ReportWarningWidgetInfo widget) {
        this.widget = widget;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ReportWarningFilterDescription && AssistUtils.equals(this.widget, ((ReportWarningFilterDescription) o).widget)
                && AssistUtils.equals(this.filter, ((ReportWarningFilterDescription) o).filter);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.widget, this.filter);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
