/*
 * Links a widget to its clicked value and to a map of cancelled entries. Because
 * CanceledWidgetItem has no fields, only the map keys carry information.
 */
package com.solberix.dashboard.api.bean.widget.link;

import com.solberix.dashboard.api.bean.widget.WidgetBean;

import java.util.Map;

public class WidgetLinkItem {
    private WidgetBean widget;
    private ClickValue clicked;
    /**
     * Only key presence matters here, since every value is an empty CanceledWidgetItem; the map is
     * null until set.
     */
    private Map<String, CanceledWidgetItem> canceled;

    public void setWidget(WidgetBean widget) {
        this.widget = widget;
    }

    public WidgetBean getWidget() {
        return widget;
    }

    public ClickValue getClicked() {
        return clicked;
    }

    public void setClicked(ClickValue clicked) {
        this.clicked = clicked;
    }

    public Map<String, CanceledWidgetItem> getCanceled() {
        return canceled;
    }

    public void setCanceled(Map<String, CanceledWidgetItem> canceled) {
        this.canceled = canceled;
    }
}
