/*
 * Holds the id of one widget as a filter value. Two instances with the same id compare equal and
 * hash alike, and clone returns a new instance carrying the same id.
 */
package com.solberix.dashboard.api.bean.widget.filter.value;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * 所属于某个widget
 */
public class BelongWidgetValue implements Bean {

    private String widgetId;

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof BelongWidgetValue && AssistUtils.equals(widgetId, ((BelongWidgetValue) obj).widgetId);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(widgetId);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * The copy only needs the id reference because a String cannot be modified, so the two objects
     * stay independent.
     */
    @Override
    public BelongWidgetValue clone() {
        BelongWidgetValue belongWidgetValue = new BelongWidgetValue();
        belongWidgetValue.setWidgetId(widgetId);
        return belongWidgetValue;
    }
}
