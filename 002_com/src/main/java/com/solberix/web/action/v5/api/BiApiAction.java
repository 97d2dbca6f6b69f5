/*
 * Dashboard web endpoints. Each handler parses its request parameter or body into a bean, resolves
 * the calling user from the request, hands both to a dashboard, report or share service inherited
 * from the base action, and wraps the result in a FineRespond. Most results go out through JSONP.
 * The consanguinity lookup uses a plain response body, and the PNG, Excel and PDF exports write
 * their output straight to the servlet response. Any exception, including a parse failure, falls
 * through to the inherited handler, which returns an error FineRespond.
 */
package com.solberix.web.action.v5.api;

import com.solberix.activate.foundation.StableManager;
import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.common.exception.conf.dashboard.FineInvalidParameterException;
import com.solberix.dashboard.api.bean.report.MoveReportDirBean;
import com.solberix.dashboard.api.bean.report.RemarriageReportBean;
import com.solberix.dashboard.api.bean.report.ReportDirBean;
import com.solberix.dashboard.api.bean.report.consanguinity.ReportConsanguinityBean;
import com.solberix.dashboard.api.request.report.ReportInfoRequestBean;
import com.solberix.dashboard.api.response.report.dashboard.ReportIndexBean;
import com.solberix.dashboard.api.response.report.dashboard.ReportInfoBean;
import com.solberix.dashboard.impl.helper.FineDashBoardUtils;
import com.solberix.dashboard.impl.helper.FineShareUtils;
import com.solberix.foundation.api.reponse.FineRespond;
import com.solberix.provider.api.FinePNGBufferImageProvider;
import com.solberix.spider.dashboard.api.export.DirectExcelExportServiceImpl;
import com.solberix.spider.dashboard.api.export.DirectPDFExportServiceImpl;
import com.solberix.utils.StringUtils;
import com.fr.decision.authority.data.User;
import com.fr.decision.solberix.data.report.ReportPublicLink;
import com.fr.decision.webservice.annotation.FinePathVariable;
import com.fr.decision.webservice.annotation.LoginStatusChecker;
import com.fr.decision.webservice.v10.login.TokenResource;
import com.fr.startup.web.JSONPResponseBody;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.RequestBody;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.RequestParam;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Controller
public class BiApiAction extends BaseApiAction {


    @JSONPResponseBody
    @RequestMapping(value = "/platform/dashboard/reports", method = RequestMethod.GET)
    public FineRespond creatNewDashBoard(@RequestParam("dir") String dir, HttpServletRequest req) throws Exception {
        // The dir parameter carries a serialized ReportDirBean; if mapper() cannot parse it, the
        // exception is thrown here and the inherited exception handler turns it into an error
        // response.
        ReportDirBean reportDirBean = mapper().readValue(dir, ReportDirBean.class);
        // The user id is resolved from the request itself and passed along, so the service acts
        // for the caller.
        String userId = FineUserUtils.getUserIdFromReq(req);
        ReportIndexBean newReport = getDashboardService().createNewReport(reportDirBean, userId);
        return FineRespond.success(newReport);
    }

    @JSONPResponseBody
    @RequestMapping(value = "/platform/dashboard/list", method = RequestMethod.GET)
    public FineRespond getDashBoardList(@RequestParam("dir") String dir, HttpServletRequest req) throws Exception {
        // Parsed exactly as in report creation; the service builds the list from this bean and the
        // caller's id.
        ReportDirBean reportDirBean = mapper().readValue(dir, ReportDirBean.class);
        String userId = FineUserUtils.getUserIdFromReq(req);
        List<ReportIndexBean> list = getDashboardService().getDashBoardList(reportDirBean, userId);
        return FineRespond.success(list);
    }

    @JSONPResponseBody
    @RequestMapping(value = "/platform/dashboard/reports/info", method = RequestMethod.GET)
    public FineRespond getTemplateByIds(@RequestParam("info") String info, HttpServletRequest req) throws Exception {
        // Here info is parsed into a ReportInfoRequestBean, unlike the rename and delete
        // endpoints, whose info holds a ReportDirBean.
        ReportInfoRequestBean infoBean = mapper().readValue(info, ReportInfoRequestBean.class);
        String userId = FineUserUtils.getUserIdFromReq(req);
        ReportInfoBean responseBean = getDashboardService().getReportIndexInfos(infoBean, userId);
        return FineRespond.success(responseBean);
    }

    @JSONPResponseBody
    @RequestMapping(value = "/platform/dashboard/rename", method = RequestMethod.GET)
    public FineRespond rename(@RequestParam("info") String info, HttpServletRequest req) throws Exception {
        ReportDirBean reportDirBean = mapper().readValue(info, ReportDirBean.class);
        String userId = FineUserUtils.getUserIdFromReq(req);
        // The service reports the outcome as a boolean, which maps to an empty success or fail
        // respond with no payload.
        boolean success = getDashboardService().renameReportDirBean(reportDirBean, userId);
        return success ? FineRespond.success() : FineRespond.fail();
    }

    @JSONPResponseBody
    @RequestMapping(value = "/platform/dashboard/report", method = RequestMethod.GET)
    public FineRespond delete(@RequestParam("info") String info, HttpServletRequest req) throws Exception {
        ReportDirBean reportDirBean = mapper().readValue(info, ReportDirBean.class);
        // checkReportIndex must accept the bean before anything is removed; if it refuses, nothing
        // is deleted and the thrown FineInvalidParameterException reaches the client as an error
        // respond through the inherited handler.
        if (getDashboardService().checkReportIndex(reportDirBean)) {
            String userId = FineUserUtils.getUserIdFromReq(req);
            boolean success = getDashboardService().removeDirBean(reportDirBean, userId);
            return success ? FineRespond.success() : FineRespond.fail();
        } else {
            throw new FineInvalidParameterException("parameter isfoler is invalid");
        }
    }

    @JSONPResponseBody
    @RequestMapping(value = "/platform/dashboard/saveas", method = RequestMethod.POST)
    public FineRespond saveDashboardAs(@RequestBody MoveReportDirBean reportDirBean,
                                        HttpServletRequest req) throws Exception {
        // The body is bound straight from the POST payload as a MoveReportDirBean, and the
        // ReportIndexBean returned by saveAs becomes the payload.
        String userId = FineUserUtils.getUserIdFromReq(req);
        ReportIndexBean data = getDashboardService().saveAs(reportDirBean, userId);
        return FineRespond.success(data);
    }

    @JSONPResponseBody
    @RequestMapping(value = "/dashboard/share", method = RequestMethod.GET)
    public FineRespond getShareToMeReport(HttpServletRequest req) throws Exception {
        String userId = FineUserUtils.getUserIdFromReq(req);
        // The shared reports are copied into a new ArrayList before being wrapped in the respond.
        List<RemarriageReportBean> result = new ArrayList<RemarriageReportBean>(getFineReportService().findShareToMe(userId));
        return FineRespond.success(result);
    }

    @ResponseBody
    @RequestMapping(value = "/dashboard/report/consanguinity", method = RequestMethod.GET)
    public FineRespond getReportConsanguinity(@RequestParam("reportId") String reportId, HttpServletRequest req)
            throws Exception {
        // This lookup needs the full User object rather than only the id, and its result is
        // written as a plain response body instead of through JSONP.
        User user = FineUserUtils.getUserByRequest(req);
        ReportConsanguinityBean reportConsanguinity = getDashboardService().getReportConsanguinity(reportId, user);
        return FineRespond.success(reportConsanguinity);
    }

    /**
     * 跨域中png就不适用jsonp返回了
     *
     * @param req
     * @param res
     * @throws Exception
     */
    @ResponseBody
    @LoginStatusChecker(tokenResource = TokenResource.COOKIE)
    @RequestMapping(value = "/dashboard/report/export/png", method = RequestMethod.GET)
    public void getPNG(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // The provider reads what it needs from the request and writes the image to the response;
        // login is checked from the cookie token, as the annotation declares.
        FinePNGBufferImageProvider.exportPNG(req, res);
    }

    /**
     * 跨域中excel就不适用jsonp返回了
     *
     * @param req
     * @param res
     * @throws Exception
     */
    @ResponseBody
    @LoginStatusChecker(tokenResource = TokenResource.COOKIE)
    @RequestMapping(value = "/dashboard/report/export/excel", method = RequestMethod.GET)
    public void getReportExcel(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Both the report id and the optional widgetId are read from the request through the
        // dashboard helpers.
        String reportId = FineDashBoardUtils.getDashboardRequestReportId(req);
        String widgetId = FineDashBoardUtils.getHttpRequestParameterByKey(req, "widgetId");
        DirectExcelExportServiceImpl directExcelExportService;
        // An empty widgetId selects the report-level constructor; any other value, for example
        // widgetId=w1, is passed to the exporter as well.
        if (StringUtils.isEmpty(widgetId)) {
            directExcelExportService = new DirectExcelExportServiceImpl(req, res, reportId, StableManager.getContext());
        } else {
            directExcelExportService = new DirectExcelExportServiceImpl(req, res, reportId, widgetId, StableManager.getContext());
        }
        // export writes its output to the response given to the constructor, so the method returns
        // nothing.
        directExcelExportService.export();
    }

    /**
     * 跨域中pdf就不适用jsonp返回了
     *
     * @param req
     * @param res
     * @throws Exception
     */
    @ResponseBody
    @LoginStatusChecker(tokenResource = TokenResource.COOKIE)
    @RequestMapping(value = "/dashboard/report/export/pdf", method = RequestMethod.GET)
    public void getPdf(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String reportId = FineDashBoardUtils.getDashboardRequestReportId(req);
        // Unlike the Excel export there is no widget option; only the report id goes to the PDF
        // exporter, together with the context from StableManager.
        DirectPDFExportServiceImpl directPDFExportService = new DirectPDFExportServiceImpl(req, res, reportId, StableManager.getContext());
        directPDFExportService.export();
    }

    @JSONPResponseBody
    @RequestMapping(value = "/platform/dashboard/{reportId}/create", method = RequestMethod.GET)
    public FineRespond createSharedLink(@FinePathVariable("reportId") String reportId,
                                         @RequestParam("userId") String userId,
                                         HttpServletRequest req, HttpServletResponse res) throws Exception {
        // The link is created for the user resolved from the request, and the helper also receives
        // the request, the response and the index, auth and dashboard services.
        String currentUserId = FineUserUtils.getUserIdFromReq(req);
        ReportPublicLink shareLink = FineShareUtils.createShareLink(req, res, reportId, currentUserId, getReportIndexService(), getReportAuthService(), getDashboardService());
        return FineRespond.success(shareLink);
    }
}
