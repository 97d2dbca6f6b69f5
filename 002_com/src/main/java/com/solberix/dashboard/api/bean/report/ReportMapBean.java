/*
 * Wraps a widget together with a parent id and an authorized flag, and offers no equality of its
 * own.
 */
package com.solberix.dashboard.api.bean.report;

import com.solberix.dashboard.api.bean.widget.WidgetBean;

/**
 * 包装组件，pId为父对象
 */
public class ReportMapBean {
    private WidgetBean widget;
    private String pId;
    //是否有授权
    private boolean authorized;

    public ReportMapBean(WidgetBean widgetBean, String pId, boolean authorized) {
        super();
        this.widget = widgetBean;
        this.pId = pId;
        this.authorized = authorized;
    }

    /**
     * pId stays null with this constructor, so getpId returns null until setpId runs.
     */
    public ReportMapBean(WidgetBean widgetBean, boolean authorized) {
        super();
        this.widget = widgetBean;
        this.authorized = authorized;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }


    public WidgetBean getWidget() {
        return widget;
    }

    public void setWidget(WidgetBean widget) {
        this.widget = widget;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }
}
