/*
 * Content widget bean that holds a string body, style entries and linkage settings as String-keyed
 * maps, and extends the general widget base rather than the control base. Each getter returns the
 * stored map itself and each setter keeps the caller's map, so later changes to that map show
 * through the bean.
 */
package com.solberix.dashboard.api.bean.widget.control.other;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.AbstractWidgetBean;
import com.solberix.dashboard.api.bean.widget.link.CustomLinkConfBean;
import com.solberix.dashboard.api.bean.widget.link.CustomLinkConfItem;
import com.solberix.dashboard.api.bean.widget.link.WidgetLinkItem;

import java.util.List;
import java.util.Map;

public class ContentWidgetBean extends AbstractWidgetBean {
    private Map<String, WidgetLinkItem> linkage;
    private Map<String, String> style;
    private Map<String, CustomLinkConfBean> linkageSetting;
    /**
     * Unlike the other maps, each key here maps to a whole list of items rather than to a single
     * entry.
     */
    private Map<String, List<CustomLinkConfItem>> customLinkConf;
    private String content;

    /**
     * Returns the fixed code 55, which differs from the codes of the other widget beans alongside
     * it.
     */
    @Override
    public int getType() {
        return 55;
    }

    public Map<String, WidgetLinkItem> getLinkage() {
        return linkage;
    }

    public void setLinkage(Map<String, WidgetLinkItem> linkage) {
        this.linkage = linkage;
    }

    public Map<String, String> getStyle() {
        return style;
    }

    public void setStyle(Map<String, String> style) {
        this.style = style;
    }

    public Map<String, CustomLinkConfBean> getLinkageSetting() {
        return linkageSetting;
    }

    public void setLinkageSetting(Map<String, CustomLinkConfBean> linkageSetting) {
        this.linkageSetting = linkageSetting;
    }

    public Map<String, List<CustomLinkConfItem>> getCustomLinkConf() {
        return customLinkConf;
    }

    public void setCustomLinkConf(Map<String, List<CustomLinkConfItem>> customLinkConf) {
        this.customLinkConf = customLinkConf;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Dispatches to the visitor's overload for ContentWidgetBean.
     */
    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
