/*
 * Holds a single widget id with value equality. Two instances with the same id are equal and share
 * a hash, and clone copies the id into a new instance.
 */
package com.solberix.dashboard.api.bean.widget.filter.value;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class WidgetIdBean implements Bean {

    private String widgetId;

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    /**
     * The instanceof check ties equality to this class, so a BelongWidgetValue with the same id is
     * never equal to a WidgetIdBean.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof WidgetIdBean && AssistUtils.equals(widgetId, ((WidgetIdBean) obj).widgetId);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(widgetId);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public WidgetIdBean clone() {
        WidgetIdBean widgetIdBean = new WidgetIdBean();
        widgetIdBean.setWidgetId(widgetId);
        return widgetIdBean;
    }
}
