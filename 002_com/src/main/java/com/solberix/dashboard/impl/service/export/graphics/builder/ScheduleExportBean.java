/*
 * Carries the inputs of a whole-dashboard image or PDF export from the code that gathers them to
 * the code that draws. It is a plain mutable holder with no checks or defaults: every field stays
 * null until its setter runs, so readers must cope with unset values.
 */
package com.solberix.dashboard.impl.service.export.graphics.builder;

import com.fr.decision.authority.data.User;
import com.solberix.dashboard.api.bean.report.FineReportPool;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.impl.service.export.ExportParameter;

/**
 * 导出整张仪表板(图片/PDF)所需的输入: the dashboard, the export parameters, the page configuration
 * it is drawn with, the id of the drawing and the user it is drawn for.
 */
public class ScheduleExportBean {

    /**
     * No setter touches another field, so the setters can be called in any order.
     */
    private ReportBean reportBean;
    private ExportParameter parameter;
    private FineReportPool pool;
    private String stampId;
    private User user;

    public ReportBean getReportBean() {
        return reportBean;
    }

    public void setReportBean(ReportBean reportBean) {
        this.reportBean = reportBean;
    }

    public ExportParameter getParameter() {
        return parameter;
    }

    public void setParameter(ExportParameter parameter) {
        this.parameter = parameter;
    }

    public FineReportPool getPool() {
        return pool;
    }

    public void setPool(FineReportPool pool) {
        this.pool = pool;
    }

    public String getStampId() {
        return stampId;
    }

    public void setStampId(String stampId) {
        this.stampId = stampId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
