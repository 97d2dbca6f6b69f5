/*
 * Serves the helper endpoints behind a publicly shared dashboard link under
 * "v5/design/report/share": link validation, the shared page, widget data and summaries, package,
 * table and field lookups, chart image interactions, formula help and exports. Login is not
 * required. Most endpoints first resolve the share user from the request through
 * FineShareUtils.getShareUserFromRequest with the report index service, call a service obtained
 * from the inherited getters, and wrap the result in FineRespond.success. The three export
 * endpoints instead write straight to the servlet response, and each first checks that the report
 * id taken from the request is exportable through a public link, setting 401 when it is not. The
 * class declares no fields, so it keeps no state of its own between calls.
 */
package com.solberix.web.action.v5.share;

import com.solberix.burger.api.bean.configuration.formula.FormulaAllFunctionBean;
import com.solberix.burger.api.bean.configuration.formula.FormulaValidationBean;
import com.solberix.burger.api.bean.configuration.group.SimpleGroupBean;
import com.solberix.burger.api.bean.configuration.search.PackageTableSearchResultBean;
import com.solberix.burger.api.bean.configuration.search.SearchEngineGroupBean;
import com.solberix.burger.api.bean.configuration.search.TableFieldsSearchResultBean;
import com.solberix.burger.api.bean.configuration.table.SimpleTableNameBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelBean;
import com.solberix.burger.api.request.configuration.pack.PackageIdListRequestBean;
import com.solberix.burger.api.request.configuration.pack.PackageSearchRequestBean;
import com.solberix.burger.api.request.configuration.table.TableNameListRequestBean;
import com.solberix.burger.api.request.configuration.table.field.FieldIdListRequestBean;
import com.solberix.burger.api.response.configuration.pack.PackageInfoResponseBean;
import com.solberix.burger.api.response.configuration.relation.FineRelatedTable;
import com.solberix.burger.api.response.configuration.table.SimpleTableInfoBean;
import com.solberix.burger.api.response.configuration.table.TablePreviewInfoResponseBean;
import com.solberix.burger.api.response.dashboard.DashboardConfigTableFieldsResponseBean;
import com.solberix.burger.api.response.dashboard.DashboardConfigTableInfoResponseBean;
import com.solberix.burger.api.response.dashboard.ReportBusinessTableBeanResponseBean;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.parameter.Parameters;
import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.common.exception.conf.FineNoAuthException;
import com.solberix.dashboard.api.bean.report.ReportClosedBean;
import com.solberix.dashboard.api.bean.report.publink.PubLinkValidationBean;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.WidgetSummaryBean;
import com.solberix.dashboard.api.bean.widget.chart.BoxSelectBean;
import com.solberix.dashboard.api.bean.widget.chart.TooltipBean;
import com.solberix.dashboard.api.bean.widget.export.ExportWidgetBean;
import com.solberix.dashboard.api.bean.widget.export.GlobalExportWidgetBean;
import com.solberix.dashboard.api.bean.widget.field.value.DesignFormulaExpressionBean;
import com.solberix.dashboard.api.bean.widget.link.WebLinkClickBean;
import com.solberix.dashboard.api.service.FineDashboardPackageGroupService;
import com.solberix.dashboard.api.structure.result.preview.BIPreViewResult;
import com.solberix.dashboard.api.structure.session.BISessionIDInfo;
import com.solberix.dashboard.impl.helper.FineDashBoardUtils;
import com.solberix.dashboard.impl.helper.FineExportUtils;
import com.solberix.dashboard.impl.helper.FineShareUtils;
import com.solberix.dashboard.impl.helper.PublicLinkExportProviderHelper;
import com.solberix.dashboard.impl.service.FineDashboardRelationService;
import com.solberix.dashboard.impl.service.export.ExcelResultAdapter;
import com.solberix.dashboard.impl.service.export.ExportParameter;
import com.solberix.dashboard.impl.service.export.PDFResultAdapter;
import com.solberix.dashboard.impl.service.export.exception.DefaultExportExceptionHandler;
import com.solberix.dashboard.impl.service.export.exception.ExcelOutOfMaxCellHandler;
import com.solberix.dashboard.impl.service.export.exception.ExportExceptionHandler;
import com.solberix.dashboard.impl.service.export.exception.ExportExceptionHandlerContainer;
import com.solberix.dashboard.impl.service.helper.FineDashBoardTableHelper;
import com.solberix.foundation.api.bean.BeanHelper;
import com.solberix.foundation.api.reponse.FineRespond;
import com.solberix.foundation.api.resource.FormulaCollections;
import com.solberix.foundation.api.web.interceptor.PubLinkAuth;
import com.solberix.utils.CollectionUtils;
import com.solberix.web.action.v5.utils.BeanConvert;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.decision.authority.data.User;
import com.fr.decision.solberix.data.report.ReportPublicLink;
import com.fr.decision.webservice.annotation.FinePathVariable;
import com.fr.decision.webservice.annotation.LoginStatusChecker;
import com.fr.decision.webservice.annotation.TemplateAuth;
import com.fr.decision.webservice.bean.template.TemplateProductType;
import com.fr.general.BIDeclareRecordType;
import com.fr.log.FineLoggerFactory;
import com.fr.third.springframework.web.bind.annotation.RequestBody;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.RestController;
import com.fr.web.utils.WebUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 分享使用的辅助接口
 */
@RestController
@RequestMapping("v5/design/report/share")
@LoginStatusChecker(required = false)
@PubLinkAuth
public class FineShareAction extends BaseShareReportAction {


    /**
     * Checks a share-link login: the posted bean's values are copied onto a fresh
     * ReportPublicLink, which is checked together with the caller's IP. When the check passes, the
     * response carries a token for the report id. When it fails, FineRespond.fail is returned and
     * no token is created.
     */
    @RequestMapping(value = "/validate", method = RequestMethod.POST)
    public FineRespond sharedLinkValidate(@RequestBody PubLinkValidationBean bean,
                                          HttpServletRequest req,
                                          HttpServletResponse res) throws Exception {
        ReportPublicLink reportPublicLink = new ReportPublicLink();
        // The same client address is passed to both loginCheck and createToken, so the token is
        // created for the address that passed the check.
        String ip = WebUtils.getIpAddr(req);
        BeanConvert.convert(bean, reportPublicLink);
        boolean check = getPublicLinkService().loginCheck(reportPublicLink, ip);
        if (check) {
            String token = getPublicLinkService().createToken(reportPublicLink.getReportId(), ip);
            return FineRespond.success(token);
        }
        return FineRespond.fail();
    }

    /**
     * Returns the shared report as an HTML string rather than a FineRespond, matching the
     * text/html produces setting; all rendering is left to the dashboard open service.
     */
    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/{reportId}", method = RequestMethod.GET, produces = "text/html")
    public String getShareReport(HttpServletRequest req,
                                 HttpServletResponse res,
                                 @FinePathVariable("reportId") String reportId) throws Exception {
        return getDashboardOpenService().share(req, res, reportId);
    }

    /**
     * The sessionId path segment is not bound to a parameter here; the report id and the user are
     * both taken from the request by helper calls instead.
     */
    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/widget/template/session/{sessionId}/shutdown", method = RequestMethod.POST)
    public FineRespond closeReport(HttpServletRequest req) throws Exception {
        String reportID = FineDashBoardUtils.getDashboardRequestReportId(req);
        // Needs the report id read just above, so these two lookups must stay in this order.
        User user = FineDashBoardUtils.getUserFromReq(req, reportID);
        // With no @RequestBody parameter declared, the body is read as a raw string and parsed by
        // the null-excluding mapper into a ReportClosedBean.
        String str = FineDashBoardUtils.getRequestBodyString(req);
        ReportClosedBean reportClosedBean = BeanHelper.excludeNullMapper().readValue(str, ReportClosedBean.class);
        getDashboardService().closeReport(reportClosedBean, user);
        return FineRespond.success(true);
    }

    /**
     * 组件联动跳转
     */
    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/widget/jump/fields", method = RequestMethod.POST)
    public FineRespond getFieldsInfo(@RequestBody WebLinkClickBean bean, HttpServletRequest req) throws Exception {
        // Resolves the viewer of the shared report. Only its user id is passed on, so the click
        // values returned depend on that user.
        FineAuthorityUser user = FineShareUtils.getShareUserFromRequest(req, getReportIndexService());
        Map<String, List<Object>> clickValues = getWidgetExecuteService().getClickValues(bean, user.getUserId());
        return FineRespond.success(clickValues);
    }

    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/widget/data", method = RequestMethod.POST)
    public FineRespond getWidgetData(@RequestBody WidgetBean widgetBean,
                                     HttpServletRequest request) throws Exception {
        // The whole fetch, including working out the user, is handed to
        // FineDashBoardUtils.getWidgetData with the report index, dashboard and widget execute
        // services. The preview result is returned unchanged.
        BIPreViewResult widgetData = FineDashBoardUtils.getWidgetData(widgetBean, request, getReportIndexService(), getDashboardService(), getWidgetExecuteService());
        return FineRespond.success(widgetData);
    }

    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/widget/data/summary", method = RequestMethod.POST)
    public FineRespond getWidgetSummary(@RequestBody Map<String, WidgetSummaryBean> widgets,
                                        HttpServletRequest req) throws Exception {
        // The posted map of summary beans is combined with the request's parameters and the
        // underlying User, not the FineAuthorityUser wrapper. The result is a string-to-string
        // map.
        FineAuthorityUser user = FineShareUtils.getShareUserFromRequest(req, getReportIndexService());
        Parameters parameters = FineDashBoardUtils.getParameterFromRequest(req);
        Map<String, String> widgetSummary = getDashboardService().getWidgetSummary(widgets, parameters, user.getUser());
        return FineRespond.success(widgetSummary);
    }

    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/groups", method = RequestMethod.GET)
    public FineRespond getDesignGroups(HttpServletRequest req) throws Exception {
        // Group info for design is computed for the share user, with the table count check applied
        // by the package group service.
        FineAuthorityUser authorityUser = FineShareUtils.getShareUserFromRequest(req, getReportIndexService());
        List<SimpleGroupBean> groupsInfo = getDashboardPackageGroupService().getGroupInfoWithCheckTableCountForDesign(authorityUser);
        return FineRespond.success(groupsInfo);
    }

    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/packs/{packId}", method = RequestMethod.GET)
    public FineRespond getDesignPacks(@FinePathVariable("packId") String packId, HttpServletRequest req) throws Exception {
        // Looks up the package by the path id, scoped to what the share user may see.
        FineAuthorityUser authorityUser = FineShareUtils.getShareUserFromRequest(req, getReportIndexService());
        PackageInfoResponseBean result = getDashboardPackageGroupService().getPackageById(packId, authorityUser);
        return FineRespond.success(result);
    }

    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/pack/{tableName}/info", method = RequestMethod.GET)
    public FineRespond getTableInfo(@FinePathVariable("tableName") String tableName,
                                    HttpServletRequest req) throws Exception {
        // Combines three lookups for one table: its info bean for the user, the fields the user
        // has no authority over, and its relations. The relation call gets a one-element list made
        // from the path's table name.
        FineAuthorityUser authorityUser = FineShareUtils.getShareUserFromRequest(req, getReportIndexService());
        DashboardConfigTableInfoResponseBean responseBean = DashboardConfigTableInfoResponseBean.create(FineDashBoardTableHelper.getDashboardTableInfoBeanWithUser(tableName,
                authorityUser), FineDashBoardUtils.getDashBoardNoAuthFieldsByTable(authorityUser, tableName),
                FineDashboardRelationService.getTableRelations(Collections.singletonList(tableName), authorityUser));
        return FineRespond.success(responseBean);
    }

    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/pack/{tableName}/fields", method = RequestMethod.GET)
    public FineRespond getDesignTableFields(@FinePathVariable("tableName") String tableName,
                                            HttpServletRequest req) throws Exception {
        // Preview info for the named table, taken from the dashboard service for the share user.
        FineAuthorityUser authorityUser = FineShareUtils.getShareUserFromRequest(req, getReportIndexService());
        TablePreviewInfoResponseBean data = getDashboardService().getDashboardTablePreviewInfoByTableName(tableName, authorityUser);
        return FineRespond.success(data);
    }

    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/tables/fields", method = RequestMethod.POST)
    public FineRespond getTablesByFieldIds(@RequestBody FieldIdListRequestBean fieldConfig,
                                           HttpServletRequest req) throws Exception {
        // Maps the posted field id list to the tables that hold them, through the public link
        // service rather than the table service.
        FineAuthorityUser authorityUser = FineShareUtils.getShareUserFromRequest(req, getReportIndexService());
        ReportBusinessTableBeanResponseBean shareTabless = getPublicLinkService().getShareTablesByFieldIds(fieldConfig.getFieldIdList(), authorityUser);
        return FineRespond.success(shareTabless);
    }

    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/dashboard/tables", method = RequestMethod.POST)
    public FineRespond getTableRelation(@RequestBody TableNameListRequestBean tables,
                                        HttpServletRequest req) throws Exception {
        // Relations for every posted table name at once, unlike the single-table relation lookup
        // in getTableInfo.
        FineAuthorityUser authorityUser = FineShareUtils.getShareUserFromRequest(req, getReportIndexService());
        List<FineRelatedTable> relatedTables = FineDashboardRelationService.getTablesRelation(tables.getTableNameList(), authorityUser);
        return FineRespond.success(relatedTables);
    }

    /**
     * 获取图片，比如文本组件中的图片
     */
    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/image/{attachId}", method = RequestMethod.GET)
    public void getImage(@FinePathVariable("attachId") String attachId,
                         HttpServletRequest req,
                         HttpServletResponse res) throws Exception {
        // Writes the attachment image directly to the response, which is why the method returns
        // nothing.
        getAttachService().showImage(req, res, attachId, "", false);
    }

    /**
     * 图片切片的展示接口
     *
     * @param tiledImageId 切片图片id
     * @param req          request
     * @param res          respond
     */
    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/widget/chart/tiles/{tiledImageId}", method = RequestMethod.GET)
    public void getTiledImage(@FinePathVariable("tiledImageId") String tiledImageId,
                              HttpServletRequest req,
                              HttpServletResponse res) throws Exception {
        // The tile image for the given id is streamed to the response by the chart status service.
        getChartStatusService().showImage(tiledImageId, req, res);
    }

    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/widget/chart/tooltip", method = RequestMethod.POST)
    public FineRespond getTooltipInfo(@RequestBody TooltipBean mapBean) throws Exception {
        // Hover details are looked up from the image id and the pointer position in the posted
        // bean.
        Map<String, Object> position = getChartStatusService().getHoverInfoByPosition(mapBean.getImageId(),
                mapBean.getPos());
        return FineRespond.success(position);
    }

    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/widget/chart/boxSelect", method = RequestMethod.POST)
    public FineRespond getBoxSelectResult(@RequestBody BoxSelectBean selectBean) throws Exception {
        // The selection result is computed from the posted stamp id and range.
        Map<String, Object> boxSelectResult = getChartStatusService().getBoxSelectResult(
                selectBean.getStampId(),
                selectBean.getRange());

        return FineRespond.success(boxSelectResult);
    }

    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/widget/chart/clicked", method = RequestMethod.POST)
    public FineRespond getChartClickedInfo(@RequestBody TooltipBean mapBean) throws Exception {
        // Reuses TooltipBean as input; the image id and position locate the clicked item instead
        // of a hover.
        Map<String, Object> clickedInfoByPosition = getChartStatusService().getClickedInfoByPosition(mapBean.getImageId(),
                mapBean.getPos());
        return FineRespond.success(clickedInfoByPosition);
    }

    // 预留接口,超链接注册
    @RequestMapping(value = "/report/design/hyperlink", method = RequestMethod.POST)
    public FineRespond getHibLinkKey(HttpServletRequest req,
                                     @RequestBody Map<String, String> body) throws Exception {

        return FineRespond.success("");
    }

    /**
     * 搜索的第二个接口
     */
    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/packs/tables/{keyword}", method = RequestMethod.POST)
    public FineRespond findFromPackage(@FinePathVariable("keyword") String keyWord,
                                       @RequestBody PackageIdListRequestBean packageIdBean,
                                       HttpServletRequest req) throws Exception {
        // The keyword comes from the path and the package ids from the body, so the search covers
        // only the listed packages, for the share user.
        FineAuthorityUser authorityUser = FineShareUtils.getShareUserFromRequest(req, getReportIndexService());
        List<String> packIds = packageIdBean.getPackIdList();
        TableFieldsSearchResultBean result = getDashboardTableService().getTableFieldsSearchResultWithAnalysisConf(authorityUser, packIds, keyWord);
        return FineRespond.success(result);
    }

    /**
     * 导出excel,导出的时候需要注意user
     */
    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/data/export", method = RequestMethod.POST)
    public void exportWidgetData(HttpServletRequest req, HttpServletResponse res) throws Exception {

        // Taken before any lookup, so the logged and recorded cost covers user resolution, the
        // permission check and the export itself.
        long startTime = System.currentTimeMillis();
        FineLoggerFactory.getLogger().info("slice export excel start ");
        String reportID = FineDashBoardUtils.getDashboardRequestReportId(req);
        User user = FineDashBoardUtils.getUserFromReq(req, reportID);
        String userId = user.getId();
        // Exportability is decided by the report id read from the request. When it is false, only
        // the 401 status is set and no body is written.
        if (PublicLinkExportProviderHelper.isExportableByLinkReportId(reportID)) {
            ExportWidgetBean widgetBean = FineExportUtils.getExportWidgetBean(req);
            // Session info is obtained before exporting; on success it records the elapsed
            // milliseconds as a component Excel export for the bean's report id.
            BISessionIDInfo sessionIDInfo = FineExportUtils.getBiSessionIDInfo(req, res, BIDeclareRecordType.EXPORT_TYPE_BI_COMPONENT_EXCEL, widgetBean.getReportId(), getDashboardService());
            // When the bean reports a dimension error, nothing is exported or recorded and no
            // status is set.
            if (!widgetBean.isDimError()) {
                try {
                    // Builds the export input from the bean, the request's parameters and the
                    // resolved user, then lets the returned adapter write the file into the
                    // response.
                    ExportParameter exportParameter = getExportParameter(req, user, widgetBean);
                    ExcelResultAdapter adapter = getWidgetExecuteService().getExcelWidgetDataAdapter(exportParameter);
                    adapter.export(req, res);
                    // Reached only when export completed without throwing, so failed exports are
                    // neither logged with a cost nor recorded.
                    long consume = System.currentTimeMillis() - startTime;
                    FineLoggerFactory.getLogger().info("widgetName: {} slice export excel end cost: {} ms by user: {}", widgetBean.getWidget().getName(), consume, userId);
                    sessionIDInfo.recordExportWidgetBean(consume);
                } catch (FineNoAuthException e) {
                    throw new FineNoAuthException("No Auth Export");
                } catch (Exception e) {
                    // Other failures are logged first, then handed to the container with the
                    // max-cell handler listed ahead of the default handler.
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                    new ExportExceptionHandlerContainer<>(
                            req,
                            res,
                            CollectionUtils.list(new ExportExceptionHandler[]{
                                    new ExcelOutOfMaxCellHandler(),
                                    new DefaultExportExceptionHandler()})).handle(e);
                }
            }
        } else {
            res.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        }
    }

    /**
     * Used by exportWidgetData: wraps the widget bean and adds the user and the request's
     * parameters.
     */
    private ExportParameter getExportParameter(HttpServletRequest req, User user, ExportWidgetBean widgetBean) throws Exception {
        ExportParameter exportParameter = new ExportParameter(widgetBean);
        Parameters parameters = FineDashBoardUtils.getParameterFromRequest(req);
        exportParameter.setUser(user);
        exportParameter.setParameters(parameters);
        return exportParameter;
    }

    /**
     * 全局导出为pdf
     */
    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/data/global/export/pdf", method = RequestMethod.POST)
    public void exportDashboardPdf(HttpServletRequest req, HttpServletResponse res) throws Exception {
        long startTime = System.currentTimeMillis();
        FineLoggerFactory.getLogger().info("global export pdf start");
        String reportID = FineDashBoardUtils.getDashboardRequestReportId(req);
        User user = FineDashBoardUtils.getUserFromReq(req, reportID);
        String userId = user.getId();
        // Same gate as the Excel exports. Note that the record below uses the report id from the
        // exported bean, while this check uses the id from the request.
        if (PublicLinkExportProviderHelper.isExportableByLinkReportId(reportID)) {
            GlobalExportWidgetBean exportWidgetBean = FineExportUtils.getGlobalExportWidgetBean(req);
            String reportId = exportWidgetBean.getReportId();
            // Recorded as a template PDF export type once the adapter has written the output.
            BISessionIDInfo sessionIDInfo = FineExportUtils.getBiSessionIDInfo(req, res, BIDeclareRecordType.EXPORT_TYPE_BI_TEMPLATE_PDF, reportId, getDashboardService());
            // No try/catch surrounds the PDF export, so any exception leaves the method before the
            // cost is logged or recorded.
            PDFResultAdapter adapter = getWidgetExecuteService().getPdfWidgetDataAdapter(exportWidgetBean);
            adapter.export(req, res);
            long consume = System.currentTimeMillis() - startTime;
            FineLoggerFactory.getLogger().info("reportId : {} global export pdf end cost : {} ms by user: {}", reportId, consume, userId);
            sessionIDInfo.recordExportWidgetBean(consume);
        } else {
            res.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        }
    }


    /**
     * 全局导出为excel
     */
    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/data/global/export/excel", method = RequestMethod.POST)
    public void exportDashboardExcel(HttpServletRequest req, HttpServletResponse res) throws Exception {
        long startTime = System.currentTimeMillis();
        FineLoggerFactory.getLogger().info("global export excel start");
        String reportID = FineDashBoardUtils.getDashboardRequestReportId(req);
        User user = FineDashBoardUtils.getUserFromReq(req, reportID);
        String userId = user.getId();
        // When the report is not exportable through the link, only 401 is set, as in the other
        // exports.
        if (PublicLinkExportProviderHelper.isExportableByLinkReportId(reportID)) {
            GlobalExportWidgetBean widgetBean = FineExportUtils.getGlobalExportWidgetBean(req);
            // Recorded as a template Excel export, keyed by the bean's report id.
            BISessionIDInfo sessionIDInfo = FineExportUtils.getBiSessionIDInfo(req, res, BIDeclareRecordType.EXPORT_TYPE_BI_TEMPLATE_EXCEL, widgetBean.getReportId(), getDashboardService());
            // Built with the no-argument constructor: the widget bean is passed separately to
            // exportGlobalExcel, and only the user and request parameters are set here.
            ExportParameter exportParameter = new ExportParameter();
            exportParameter.setUser(user);
            exportParameter.setParameters(FineDashBoardUtils.getParameterFromRequest(req));
            // Failures go only to the max-cell handler and are not logged here.
            try {
                ExcelResultAdapter adapter = getWidgetExecuteService().exportGlobalExcel(widgetBean, exportParameter);
                adapter.export(req, res);
            } catch (Exception e) {
                new ExportExceptionHandlerContainer<>(
                        req,
                        res,
                        CollectionUtils.list(new ExportExceptionHandler[]{new ExcelOutOfMaxCellHandler()})).handle(e);
            }
            // Runs after the try/catch, so the cost is logged and recorded even when the export
            // threw and was handled.
            long consume = System.currentTimeMillis() - startTime;
            FineLoggerFactory.getLogger().info("reportId : {} global export excel end cost : {} ms by user: {}", widgetBean.getReportId(), consume, userId);
            sessionIDInfo.recordExportWidgetBean(consume);
        } else {
            res.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        }
    }

    /**
     * 函数
     */
    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/formula/all", method = RequestMethod.POST)
    public FineRespond getAllFormula(@RequestBody SimpleTableNameBean tableNameBean,
                                     HttpServletRequest req) throws Exception {
        // Formula descriptions for the named table, localised by the client locale that the
        // international provider reads from the request.
        FormulaAllFunctionBean formulaJs = FormulaCollections.getFormulaDescription(tableNameBean.getTableName(), ProviderFactory.INSTANCE.getInternationalProvider().
                getClientLocale(req));
        return FineRespond.success(formulaJs);
    }

    /**
     * 获取table的信息
     */
    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/tables/{tableName}/fields", method = RequestMethod.GET)
    public FineRespond getOnlyFieldInfoByTableId(@FinePathVariable("tableName") String tableName,
                                                 HttpServletRequest req) throws Exception {
        // The business table is fetched for the share user, and its fields are then updated with
        // count and target-name entries.
        FineAuthorityUser authorityUser = FineShareUtils.getShareUserFromRequest(req, getReportIndexService());
        FineBusinessTable businessTable = getDashboardTableService().getBusinessTableWithUser(tableName, authorityUser);
        List<FineBusinessField> fields = FineDashBoardUtils.updateFieldsWithCountAndTargetName(businessTable.getFields());
        // Field labels are fetched by table name alone, without the user, and are paired with the
        // updated fields.
        List<FieldLabelBean> tableFieldLabels = getDashboardTableService().getTableFieldLabels(tableName);
        SimpleTableInfoBean simpleTableInfo = SimpleTableInfoBean.create(fields, tableFieldLabels);
        return FineRespond.success(simpleTableInfo);
    }


    /**
     * 表达式校验
     */
    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/analysis/expression", method = RequestMethod.POST)
    public FormulaValidationBean validateExpression(@RequestBody DesignFormulaExpressionBean formulaExpressionBean) {
        // Returned as a bare FormulaValidationBean, not wrapped in FineRespond. No request is
        // taken, so no share user is resolved for validation.
        return getWidgetExecuteService().validateExpression(formulaExpressionBean);
    }

    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/dashboard/groups/search", method = RequestMethod.POST)
    public FineRespond getDashboardSearchResult(@RequestBody PackageSearchRequestBean searchInfo,
                                                HttpServletRequest req) throws Exception {
        // Searches package groups for the share user with the posted keyword and page index.
        FineAuthorityUser authorityUser = FineShareUtils.getShareUserFromRequest(req, getReportIndexService());
        List<SearchEngineGroupBean<PackageTableSearchResultBean>> result = getDashboardPackageGroupService().getDashboardSearchResult(authorityUser, searchInfo.getKeyword(), searchInfo.getPageIndex());
        return FineRespond.success(result);
    }

    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/{tableName}/pack", method = RequestMethod.GET)
    public FineRespond getPackageByTableName(@FinePathVariable("tableName") String tableName,
                                             HttpServletRequest req) throws Exception {
        // Finds the package that holds the table and loads the table through FineDashBoardUtils,
        // both for the share user.
        FineAuthorityUser authorityUser = FineShareUtils.getShareUserFromRequest(req, getReportIndexService());
        FineBusinessPackage businessPackage = getDashboardPackageGroupService().getTableNameBelongTo(tableName, authorityUser);
        FineBusinessTable businessTable = FineDashBoardUtils.getBusinessTableWithUser(tableName, authorityUser);
        // Fields get the same count and target-name update as in getOnlyFieldInfoByTableId before
        // they go into the response.
        List<FineBusinessField> fields = FineDashBoardUtils.updateFieldsWithCountAndTargetName(businessTable.getFields());
        // The response pairs the package id and display name with the table's fields, name and
        // transfer name.
        DashboardConfigTableFieldsResponseBean responseBean = DashboardConfigTableFieldsResponseBean.create(businessPackage.getId(),
                FineDashboardPackageGroupService.getPackageShowName(businessPackage.getId(), businessPackage.getName()),
                fields,
                businessTable.getName(), businessTable.getTransferName());
        return FineRespond.success(responseBean);
    }


    /**
     * 获取多表字段（按用户权限）
     */
    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @RequestMapping(value = "/pack/tables/fields", method = RequestMethod.POST)
    public FineRespond getAnalysisTableFields(@RequestBody TableNameListRequestBean tableNames,
                                              HttpServletRequest req) throws Exception {
        // Returns a map from string keys to field lists for all posted table names, filtered by
        // the share user's authority.
        FineAuthorityUser authorityUser = FineShareUtils.getShareUserFromRequest(req, getReportIndexService());
        Map<String, List<FineBusinessField>> tableFields = getDashboardTableService().getTableFields(tableNames.getTableNameList(), authorityUser);
        return FineRespond.success(tableFields);
    }
}
