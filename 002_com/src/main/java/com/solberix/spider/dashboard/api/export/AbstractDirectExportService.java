/*
 * Base for export services that write a report straight to an HTTP response. The constructors
 * store the request, response, report ID and optional widget ID, then init resolves the widget
 * executor, report bean, export parameter and user, and from them builds the ScheduleExportBean
 * that subclasses hand to their template generators. Once init has filled the fields, the report
 * bean, user and export parameter getters return those same cached objects. The three subclasses
 * here override export, getWorkBook and setWorkBook.
 */
package com.solberix.spider.dashboard.api.export;

import com.solberix.common.exception.conf.dashboard.FineReportAbsentException;
import com.solberix.dashboard.api.bean.report.FineReportPool;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.cell.ReportBeanCell;
import com.solberix.dashboard.api.service.FineWidgetExecutorService;
import com.solberix.dashboard.impl.helper.FineDashBoardUtils;
import com.solberix.dashboard.impl.helper.FineReportPoolBeanCreator;
import com.solberix.dashboard.impl.helper.FineReportPoolFactory;
import com.solberix.dashboard.impl.service.export.ExportParameter;
import com.solberix.dashboard.impl.service.export.creator.FineReportExportManager;
import com.solberix.dashboard.impl.service.export.graphics.builder.ScheduleExportBean;
import com.solberix.dashboard.impl.service.report.update.ReportUpdateHelper;
import com.solberix.foundation.api.service.context.BaseContext;
import com.fr.decision.authority.data.User;
import com.fr.locale.InterProviderFactory;
import com.fr.third.fasterxml.jackson.core.type.TypeReference;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractDirectExportService implements DirectExportService {
    protected ScheduleExportBean scheduleExportBean;
    protected HttpServletRequest req;
    protected HttpServletResponse res;
    protected String reportId;
    protected String widgetId;
    protected ReportBean reportBean;
    protected ExportParameter exportParameter;
    protected User user;
    protected FineReportExportManager exportManager;
    protected FineWidgetExecutorService widgetExecutorService;

    public AbstractDirectExportService(HttpServletRequest req, HttpServletResponse res, String reportId,
                                       BaseContext baseContext) throws Exception {
        this.req = req;
        this.res = res;
        this.reportId = reportId;
        init(baseContext);

    }

    public AbstractDirectExportService(HttpServletRequest req, HttpServletResponse res, String reportId,
                                       String widgetId, BaseContext baseContext) throws Exception {
        this.req = req;
        this.res = res;
        this.reportId = reportId;
        this.widgetId = widgetId;
        init(baseContext);
    }

    /**
     * Order matters: the report bean and export parameter must exist before the report pool and
     * ScheduleExportBean are built, and getExportParameter resolves the user itself because user
     * is still null at that point. Since this runs from the constructor, any subclass override of
     * these getters executes before that subclass's own fields are initialized.
     */
    private void init(BaseContext baseContext) throws Exception {
        this.widgetExecutorService = baseContext.getServiceBean(FineWidgetExecutorService.class);
        this.exportManager = new FineReportExportManager();
        this.reportBean = getReportBean();
        this.exportParameter = getExportParameter();

        // From here on user is set, so the later getUser() call returns this cached value instead
        // of reading the request again.
        this.user = getUser();
        FineReportPool reportPool
                = FineReportPoolFactory.create(FineReportPoolBeanCreator.create(this.req, this.reportBean, this.user));
        this.scheduleExportBean = exportManager
                .getScheduleExportBean(getUser(), getExportParameter(), reportBean, reportPool);
    }



    protected OutputStream getOutputStream() throws IOException {
        return this.res.getOutputStream();
    }

    protected ReportBeanCell getReportBeanCell() {
        return DashboardCellCreator.reportBean();
    }

    /**
     * During init the field is still null, so the lookup by reportId runs; afterwards the stored
     * bean is returned without another lookup.
     */
    protected ReportBean getReportBean() throws Exception {
        if (reportBean != null) {
            return reportBean;
        }
        return getReportBean(reportId);
    }

    protected ReportBean getReportBean(String reportId) throws Exception {
        // A found bean passes through ReportUpdateHelper.updateIfNeed and the returned object is
        // what callers get; an unknown ID throws FineReportAbsentException whose localized message
        // ends with ": " and the ID.
        Optional<ReportBean> reportBeanByReportId = getReportBeanCell().getReportBeanByReportId(reportId);
        if (reportBeanByReportId.isPresent()) {
            ReportUpdateHelper updateHelper = new ReportUpdateHelper();
            ReportBean reportBean = reportBeanByReportId.get();
            reportBean = updateHelper.updateIfNeed(reportBean);
            return reportBean;
        } else {
            throw new FineReportAbsentException(InterProviderFactory.getProvider().getLocText("BI-Foundation_Report_Absent_Without_ReportID") + ": " + reportId);
        }
    }

    protected User getUser() throws Exception {
        if (user != null) {
            return user;
        }
        return FineDashBoardUtils.getUserFromReq(this.req, reportId);
    }

    /**
     * Built once from the user, the widget ID (null when the constructor without a widget ID was
     * used) and the request parameters; later calls return the same object, so a change made
     * through one caller is seen by all.
     */
    protected ExportParameter getExportParameter() throws Exception {
        if (exportParameter != null) {
            return exportParameter;
        }
        exportParameter = new ExportParameter();
        exportParameter.setUser(getUser());
        exportParameter.setWidgetId(widgetId);
        exportParameter.setParameters(FineDashBoardUtils.getParameterFromRequest(req));
        return exportParameter;
    }

    /**
     * Deep copy through a JSON round trip.
     */
    protected Map<String, WidgetBean> getCloneWidgetBeanMap(Map<String, WidgetBean> widgetBeanMap) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        // The anonymous TypeReference keeps the full generic type, so Jackson rebuilds the values
        // as WidgetBean objects rather than plain maps, giving a copy that shares no objects with
        // the input.
        String widgetMap = mapper.writeValueAsString(widgetBeanMap);
        return mapper.readValue(widgetMap, new TypeReference<Map<String, WidgetBean>>() {

        });
    }
}
