/*
 * Refers to another widget by its id only, with value equality, a matching hash and a copy.
 */
package com.solberix.foundation.api.bean.value.widget;

import com.fr.stable.AssistUtils;
import com.solberix.foundation.api.bean.Bean;

/**
 * A filter value that takes the selection of another widget.
 */
public class BelongWidgetValue implements Bean {

    /**
     * The id is the only state, so two values naming the same widget are equal and hash alike.
     */
    private String widgetId;

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BelongWidgetValue)) {
            return false;
        }
        BelongWidgetValue other = (BelongWidgetValue) o;
        return AssistUtils.equals(widgetId, other.widgetId);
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
     * The String id is immutable, so the copy shares nothing mutable with the original.
     */
    @Override
    public BelongWidgetValue clone() {
        BelongWidgetValue clone = new BelongWidgetValue();
        clone.setWidgetId(widgetId);
        return clone;
    }
}
