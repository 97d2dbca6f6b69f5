/*
 * Handles data export from dashboards: a single widget to Excel, a whole dashboard to PDF or to
 * Excel, and a query for the configured export cell limit. Each export handler follows the same
 * path. It resolves the report id and user from the request, stops with status 401 if the user
 * lacks export authority, and parses the export bean. It then obtains a BISessionIDInfo for the
 * matching record type and lets an adapter from the widget execute service write the file into the
 * response. Finally it logs the elapsed milliseconds and records them on the session info. The
 * handlers differ mainly in how failures become response statuses.
 */
package com.solberix.web.action.v5.conf;

import com.solberix.common.api.vo.table.parameter.Parameters;
import com.solberix.common.exception.conf.FineNoAuthException;
import com.solberix.common.exception.execute.FineExcelOutOfMaxCellException;
import com.solberix.config.SystemConfigManager;
import com.solberix.dashboard.api.bean.widget.export.ExportWidgetBean;
import com.solberix.dashboard.api.bean.widget.export.GlobalExportWidgetBean;
import com.solberix.dashboard.api.structure.session.BISessionIDInfo;
import com.solberix.dashboard.impl.helper.FineDashBoardUtils;
import com.solberix.dashboard.impl.helper.FineExportUtils;
import com.solberix.dashboard.impl.service.export.ExcelResultAdapter;
import com.solberix.dashboard.impl.service.export.ExportParameter;
import com.solberix.dashboard.impl.service.export.PDFResultAdapter;
import com.solberix.dashboard.impl.service.export.exception.DefaultExportExceptionHandler;
import com.solberix.dashboard.impl.service.export.exception.ExcelOutOfMaxCellHandler;
import com.solberix.dashboard.impl.service.export.exception.ExportExceptionHandler;
import com.solberix.dashboard.impl.service.export.exception.ExportExceptionHandlerContainer;
import com.solberix.foundation.api.reponse.FineRespond;
import com.solberix.utils.CollectionUtils;
import com.fr.decision.authority.data.User;
import com.fr.decision.webservice.annotation.LoginStatusChecker;
import com.fr.decision.webservice.v10.login.TokenResource;
import com.fr.general.BIDeclareRecordType;
import com.fr.log.FineLoggerFactory;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Controller
@RequestMapping("v5/design/report/data")
@LoginStatusChecker(tokenResource = TokenResource.COOKIE)
public class FineExportAction extends BaseConfAction {
    private final ExportExceptionHandler exportExceptionHandler = new DefaultExportExceptionHandler();


    @RequestMapping(value = "/export", method = RequestMethod.POST)
    public void exportWidgetData(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Timing starts before the authority check, so the recorded cost covers request parsing
        // and authorization as well as the export itself.
        final long startTime = System.currentTimeMillis();
        FineLoggerFactory.getLogger().info("slice export excel start ");
        String reportID = FineDashBoardUtils.getDashboardRequestReportId(req);
        User user = FineDashBoardUtils.getUserFromReq(req, reportID);
        String userId = user.getId();
        // The authority check runs before the body is turned into a widget bean, so a denied user
        // gets 401 without the export bean being read.
        if (!FineExportUtils.hasExportAuth(req, userId)) {
            res.setStatus(401);
            return;
        }
        ExportWidgetBean widgetBean = FineExportUtils.getExportWidgetBean(req);
        // The session info is obtained before the dimension error check, so the call is made even
        // for requests that then return early.
        BISessionIDInfo sessionIDInfo = FineExportUtils.getBiSessionIDInfo(req, res,
                BIDeclareRecordType.EXPORT_TYPE_BI_COMPONENT_EXCEL,
                widgetBean.getReportId(), getDashboardService());
        // A widget with a dimension error returns here with no status set, nothing written by this
        // method, and no cost recorded.
        if (widgetBean.isDimError()) {
            return;
        }
        ExcelResultAdapter adapter;
        try {
            ExportParameter exportParameter = getExportParameter(req, user, widgetBean);
            adapter = getWidgetExecuteService().getExcelWidgetDataAdapter(exportParameter);
            adapter.export(req, res);
            // The cost is taken after adapter.export returns, so it includes writing the file; a
            // start at 1000 ms and an end at 1350 ms records 350.
            long consume = System.currentTimeMillis() - startTime;
            FineLoggerFactory.getLogger().info("widgetName: {} slice export excel end cost: {} ms by user: {}", widgetBean.getWidget().getName(), consume, userId);
            sessionIDInfo.recordExportWidgetBean(consume);
        } catch (FineNoAuthException e) {
            res.setStatus(410);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            new ExportExceptionHandlerContainer<>(req, res, CollectionUtils.list(
                    new ExcelOutOfMaxCellHandler(),
                    new DefaultExportExceptionHandler()
            )).handle(e);
        }
    }

    /**
     * Combines the widget bean with the user passed in and the parameters parsed from the request,
     * so the export runs for the same user that passed the authority check.
     */
    private ExportParameter getExportParameter(HttpServletRequest req, User user, ExportWidgetBean widgetBean) throws Exception {
        ExportParameter exportParameter = new ExportParameter(widgetBean);
        Parameters parameters = FineDashBoardUtils.getParameterFromRequest(req);
        exportParameter.setUser(user);
        exportParameter.setParameters(parameters);
        return exportParameter;
    }

    @RequestMapping(value = "/global/export/pdf", method = RequestMethod.POST)
    public void exportDashboardPdf(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Nothing here catches exceptions, so a failure in parsing or in the adapter propagates
        // out of the method and no cost is logged or recorded.
        long startTime = System.currentTimeMillis();
        FineLoggerFactory.getLogger().info("global export pdf start");
        String reportID = FineDashBoardUtils.getDashboardRequestReportId(req);
        User user = FineDashBoardUtils.getUserFromReq(req, reportID);
        String userId = user.getId();
        if (!FineExportUtils.hasExportAuth(req, userId)) {
            res.setStatus(401);
            return;
        }
        GlobalExportWidgetBean exportWidgetBean = FineExportUtils.getGlobalExportWidgetBean(req);
        // The report id taken from the parsed bean, not the one read from the request above, is
        // the one used for the session info and the log line.
        String reportId = exportWidgetBean.getReportId();
        BISessionIDInfo sessionIDInfo = FineExportUtils.getBiSessionIDInfo(req, res,
                BIDeclareRecordType.EXPORT_TYPE_BI_TEMPLATE_PDF,
                reportId, getDashboardService());
        PDFResultAdapter adapter = getWidgetExecuteService().getPdfWidgetDataAdapter(exportWidgetBean);
        adapter.export(req, res);
        long consume = System.currentTimeMillis() - startTime;
        FineLoggerFactory.getLogger().info("reportId : {} global export pdf end cost : {} ms by user: {}", reportId, consume, userId);
        sessionIDInfo.recordExportWidgetBean(consume);
    }

    @RequestMapping(value = "/global/export/excel", method = RequestMethod.POST)
    public void exportDashboardExcel(HttpServletRequest req, HttpServletResponse res) throws Exception {
        final long startTime = System.currentTimeMillis();
        FineLoggerFactory.getLogger().info("global export excel start");
        String reportID = FineDashBoardUtils.getDashboardRequestReportId(req);
        User user = FineDashBoardUtils.getUserFromReq(req, reportID);
        String userId = user.getId();
        if (!FineExportUtils.hasExportAuth(req, userId)) {
            res.setStatus(401);
            return;
        }
        GlobalExportWidgetBean widgetBean = FineExportUtils.getGlobalExportWidgetBean(req);
        ExcelResultAdapter adapter;
        BISessionIDInfo sessionIDInfo = FineExportUtils.getBiSessionIDInfo(req, res,
                BIDeclareRecordType.EXPORT_TYPE_BI_TEMPLATE_EXCEL,
                widgetBean.getReportId(), getDashboardService());
        // No widget bean goes into this parameter; the global bean is passed alongside it to
        // exportGlobalExcel, and only the user and request parameters are set.
        ExportParameter exportParameter = new ExportParameter();
        exportParameter.setUser(user);
        exportParameter.setParameters(FineDashBoardUtils.getParameterFromRequest(req));
        try {
            adapter = getWidgetExecuteService().exportGlobalExcel(widgetBean, exportParameter);
            adapter.export(req, res);
        } catch (FineExcelOutOfMaxCellException exception) {
            res.setStatus(456);
        }
        long consume = System.currentTimeMillis() - startTime;
        FineLoggerFactory.getLogger().info("reportId : {} global export excel end cost : {} ms by user: {}", widgetBean.getReportId(), consume, userId);
        sessionIDInfo.recordExportWidgetBean(consume);
    }

    @ResponseBody
    @RequestMapping(value = "/export/restriction", method = RequestMethod.POST)
    public FineRespond getExportRestriction(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Returns the configured Excel export cell limit wrapped in a success response; the
        // request and response are not used.
        return FineRespond.success(SystemConfigManager.getSystemConfig().getExportExcelDataLimitCell());
    }
}
