/*
 * Carries what one export needs from the request or the schedule to the code that builds the file:
 * the widget bean, its id, the user, the URL parameters and a row authority filter. It is filled
 * by a constructor and the setters, then read by the workbook and picture builders. Any field may
 * stay null.
 */
package com.solberix.dashboard.impl.service.export;

import com.fr.decision.authority.data.User;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBean;
import com.solberix.common.api.vo.table.parameter.Parameters;
import com.solberix.dashboard.api.bean.widget.export.ExportWidgetBean;

/**
 * 一次导出的参数: the widget to export (as posted, or by id for schedules), the user, the
 * request parameters and the row authority filter of a scheduled export.
 */
public class ExportParameter {

    private ExportWidgetBean exportWidgetBean;
    private String widgetId;
    private User user;
    private String userName;
    private Parameters parameters;
    private AuthFilterBean authFilterBean;

    /**
     * Leaves every field null, so the widget id is known only once setWidgetId is called.
     */
    public ExportParameter() {
    }

    /**
     * The widget id is taken from the widget in the bean when there is one.
     */
    public ExportParameter(ExportWidgetBean exportWidgetBean) {
        this.exportWidgetBean = exportWidgetBean;
        // A null bean, or a bean without a widget, leaves widgetId null.
        if (exportWidgetBean != null && exportWidgetBean.getWidget() != null) {
            this.widgetId = exportWidgetBean.getWidget().getWid();
        }
    }

    public ExportWidgetBean getExportWidgetBean() {
        return exportWidgetBean;
    }

    /**
     * Replacing the bean here leaves widgetId as it was, so the two can then name different
     * widgets.
     */
    public void setExportWidgetBean(ExportWidgetBean exportWidgetBean) {
        this.exportWidgetBean = exportWidgetBean;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public AuthFilterBean getAuthFilterBean() {
        return authFilterBean;
    }

    public void setAuthFilterBean(AuthFilterBean authFilterBean) {
        this.authFilterBean = authFilterBean;
    }

}
