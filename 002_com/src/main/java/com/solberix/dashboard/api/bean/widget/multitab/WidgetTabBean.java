/*
 * One tab of a multi-tab widget, identified by id, with a name, a display name and a map of widget
 * entries keyed by string. Equality and hashing cover all four fields through AssistUtils, so two
 * tabs match only when their widget maps hold equal entries under the same keys.
 */
package com.solberix.dashboard.api.bean.widget.multitab;

import com.fr.stable.AssistUtils;

import java.util.Map;

public class WidgetTabBean {
    private String id;
    private String name;
    private String showName;
    /**
     * Values are WidgetTabIdBean entries; setWidgets stores the given map itself rather than a
     * copy, so later changes to that map show through this bean.
     */
    private Map<String, WidgetTabIdBean> widgets;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public Map<String, WidgetTabIdBean> getWidgets() {
        return widgets;
    }

    public void setWidgets(Map<String, WidgetTabIdBean> widgets) {
        this.widgets = widgets;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WidgetTabBean &&
                AssistUtils.equals(id, ((WidgetTabBean) o).id) &&
                AssistUtils.equals(name, ((WidgetTabBean) o).name) &&
                AssistUtils.equals(showName, ((WidgetTabBean) o).showName) &&
                AssistUtils.equals(widgets, ((WidgetTabBean) o).widgets);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(id, name, showName, widgets);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
