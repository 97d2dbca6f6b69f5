/*
 * Bundles what a web link click needs: the linked table widget, the clicked values, field ids,
 * parameters and a flag. Jackson binds it and skips unknown keys.
 */
package com.solberix.dashboard.api.bean.widget.link;

import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WebLinkClickBean {
    private TableWidgetBean linkedWidget;
    /**
     * A raw Map, so Jackson fills it with whatever nested structure the JSON object has. Readers
     * must cast keys and values themselves.
     */
    private Map clicked;
    /**
     * Null when absent; no empty-list default is set.
     */
    private List<String> fieldIds;
    /**
     * Also a raw Map, with the same unchecked casting on read as clicked.
     */
    private Map parameter;
    /**
     * Starts false when the key is missing.
     */
    private boolean needActual;

    public boolean isNeedActual() {
        return needActual;
    }

    public void setNeedActual(boolean needActual) {
        this.needActual = needActual;
    }

    public TableWidgetBean getLinkedWidget() {
        return linkedWidget;
    }

    public void setLinkedWidget(TableWidgetBean linkedWidget) {
        this.linkedWidget = linkedWidget;
    }

    public Map getClicked() {
        return clicked;
    }

    public void setClicked(Map clicked) {
        this.clicked = clicked;
    }

    public List<String> getFieldIds() {
        return fieldIds;
    }

    public void setFieldIds(List<String> fieldIds) {
        this.fieldIds = fieldIds;
    }

    public Map getParameter() {
        return parameter;
    }

    public void setParameter(Map parameter) {
        this.parameter = parameter;
    }
}
