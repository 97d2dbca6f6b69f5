/*
 * Top-level object read from a warning description: the widget the filter applies to and the root
 * of its filter tree. WarningDescriptionCreator deserializes into it, then checks the widget
 * against the report and the filter against the widget's dimensions. Equality and hashing cover
 * both parts.
 */
package com.solberix.provider.impl.decision.warning.bean;

import com.fr.stable.AssistUtils;

public class WarningFilterDescriptionBean {

    private WarningWidgetInfoBean widget;
    private WarningFilterBean filter;

    public WarningWidgetInfoBean getWidget() {
        return widget;
    }

    public void setWidget(WarningWidgetInfoBean widget) {
        this.widget = widget;
    }

    public WarningFilterBean getFilter() {
        return filter;
    }

    public void setFilter(WarningFilterBean filter) {
        this.filter = filter;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WarningFilterDescriptionBean &&
                AssistUtils.equals(this.widget, ((WarningFilterDescriptionBean) o).widget) &&
                AssistUtils.equals(this.filter, ((WarningFilterDescriptionBean) o).filter);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(widget, filter);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
