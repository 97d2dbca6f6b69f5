/*
 * Serves the dashboard designer's HTTP endpoints under v5/design and turns each request into a
 * FineRespond, except for a few handlers that write to the servlet response themselves. Most
 * handlers follow one path: they work out the caller from the request, often through
 * getFineAuthorityUser, which combines the user resolved for the request's report id with the
 * client locale. They then hand the work to a service reached through the getters inherited from
 * BaseConfAction, or to static helpers, and wrap the result unchanged. Table handlers also widen
 * their tables with related tables before converting them to response beans. The class keeps no
 * fields of its own, so handlers need no call order; any shared data lives in the services they
 * call.
 */
package com.solberix.web.action.v5.conf;

import com.solberix.burger.api.bean.configuration.formula.FormulaAllFunctionBean;
import com.solberix.burger.api.bean.configuration.formula.FormulaFunctionBean;
import com.solberix.burger.api.bean.configuration.formula.FormulaValidationBean;
import com.solberix.burger.api.bean.configuration.group.SimpleGroupBean;
import com.solberix.burger.api.bean.configuration.search.PackageTableSearchResultBean;
import com.solberix.burger.api.bean.configuration.search.SearchEngineGroupBean;
import com.solberix.burger.api.bean.configuration.search.TableFieldsSearchResultBean;
import com.solberix.burger.api.bean.configuration.table.SimpleTableBean;
import com.solberix.burger.api.bean.configuration.table.SimpleTableNameBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelBean;
import com.solberix.burger.api.request.configuration.pack.PackageIdListRequestBean;
import com.solberix.burger.api.request.configuration.pack.PackageSearchRequestBean;
import com.solberix.burger.api.request.configuration.table.TableNameListRequestBean;
import com.solberix.burger.api.request.configuration.table.field.FieldIdListRequestBean;
import com.solberix.burger.api.response.configuration.data.NumberCustomGroupInfoResponseBean;
import com.solberix.burger.api.response.configuration.data.NumberMaxAndMinValueReponseBean;
import com.solberix.burger.api.response.configuration.pack.PackageInfoResponseBean;
import com.solberix.burger.api.response.configuration.relation.FineRelatedTable;
import com.solberix.burger.api.response.configuration.table.SimpleTableInfoBean;
import com.solberix.burger.api.response.configuration.table.TablePreviewInfoResponseBean;
import com.solberix.burger.api.response.dashboard.DashboardConfigTableFieldsResponseBean;
import com.solberix.burger.api.response.dashboard.DashboardConfigTableInfoResponseBean;
import com.solberix.burger.api.response.dashboard.DashboardTableInfoResponseBean;
import com.solberix.burger.api.response.dashboard.ReportBusinessTableBeanResponseBean;
import com.solberix.burger.api.response.dashboard.ReportSimpleTableBeanResponseBean;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.parameter.Parameters;
import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.dashboard.api.bean.plate.PlateStyleBean;
import com.solberix.dashboard.api.bean.report.RemarriageReportBean;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.report.ReportClosedBean;
import com.solberix.dashboard.api.bean.report.ReportMapBean;
import com.solberix.dashboard.api.bean.report.WidgetReportBean;
import com.solberix.dashboard.api.bean.widget.AbstractWidgetBean;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.WidgetSummaryBean;
import com.solberix.dashboard.api.bean.widget.chart.ChartCalculateBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetCalculateBean;
import com.solberix.dashboard.api.bean.widget.field.value.DesignFormulaExpressionBean;
import com.solberix.dashboard.api.bean.widget.link.WebLinkClickBean;
import com.solberix.dashboard.api.bean.widget.parameter.WidgetSQLParameterBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.chart.utils.ChartWidgetDesignUtils;
import com.solberix.dashboard.api.request.report.ReportIdRequestBean;
import com.solberix.dashboard.api.request.report.ReportRapidFormulaRequestBean;
import com.solberix.dashboard.api.request.report.ReportSearchNameRequestBean;
import com.solberix.dashboard.api.request.report.ReportTableNameListRequestBean;
import com.solberix.dashboard.api.response.report.dashboard.ReportIndexBean;
import com.solberix.dashboard.api.service.FineDashboardPackageGroupService;
import com.solberix.dashboard.api.structure.result.preview.BIPreViewResult;
import com.solberix.dashboard.impl.helper.FineDashBoardUtils;
import com.solberix.dashboard.impl.helper.FineReportUtils;
import com.solberix.dashboard.impl.service.FineDashboardRelationService;
import com.solberix.dashboard.impl.service.helper.FineDashBoardTableHelper;
import com.solberix.dashboard.impl.service.helper.ReportIndexConverter;
import com.solberix.foundation.api.bean.BeanHelper;
import com.solberix.foundation.api.bean.data.NumberMaxAndMinValueBean;
import com.solberix.foundation.api.reponse.FineRespond;
import com.solberix.foundation.api.resource.FormulaCollections;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.TimeRecorder;
import com.solberix.widget.api.cell.user.AuthorityUserCreator;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.decision.authority.data.User;
import com.fr.decision.webservice.annotation.FinePathVariable;
import com.fr.decision.webservice.annotation.LoginStatusChecker;
import com.fr.decision.webservice.annotation.TemplateAuth;
import com.fr.decision.webservice.bean.template.TemplateProductType;
import com.fr.decision.webservice.v10.attach.AttachmentService;
import com.fr.decision.webservice.v10.login.TokenResource;
import com.fr.log.FineLoggerFactory;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.RequestBody;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.RequestParam;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jetbrains.annotations.NotNull;

/**
 * Every mapping below is relative to the v5/design prefix, and each public handler is independent
 * of the others, so a new endpoint can be added without touching existing ones.
 */
@Controller
@RequestMapping(value = "v5/design")
public class FineDashBoardAction extends BaseConfAction {

    /**
     * 保存报表
     *
     * @param reportBean 表单
     * @param req        HttpServletRequest
     * @return FineRespond
     */

    @ResponseBody
    @RequestMapping(value = "/save", method = RequestMethod.POST)
    public FineRespond saveReport(@RequestBody ReportBean reportBean, HttpServletRequest req) throws Exception {
        // Here the user comes straight from the request, with no report id, unlike
        // getFineAuthorityUser. The handler answers success with no data once the service returns;
        // a failure in saving leaves this method as a thrown exception, not as a fail response.
        User user = FineUserUtils.getUserByRequest(req);
        getDashboardService().saveReport(reportBean, user);
        return FineRespond.success();
    }


    @ResponseBody
    @RequestMapping(value = "/widget/data", method = RequestMethod.POST)
    public FineRespond getWidgetData(@RequestBody WidgetBean widgetBean,
                                     final HttpServletRequest request) throws Exception {
        // The login check runs before any data work, so the widget data helper is reached only
        // after it returns.
        FineDashBoardUtils.checkLoginStatusValid(request);

        // All three services are passed in, so the helper works without reaching back into this
        // controller; its preview result is sent back as it is.
        BIPreViewResult widgetData = FineDashBoardUtils.getWidgetData(widgetBean, request, getReportIndexService(),
                getDashboardService(), getWidgetExecuteService());
        return FineRespond.success(widgetData);
    }

    @ResponseBody
    @RequestMapping(value = "/groups", method = RequestMethod.GET)
    public FineRespond getDesignGroups(final HttpServletRequest req) throws Exception {
        // Groups are looked up for the authority user rather than the bare User, so both the
        // resolved user and the client locale reach the group service.
        FineAuthorityUser authorityUser = getFineAuthorityUser(req);
        List<SimpleGroupBean> groupsInfo =
                getDashboardPackageGroupService().getGroupInfoWithCheckTableCountForDesign(authorityUser);
        return FineRespond.success(groupsInfo);
    }

    /**
     * Builds the caller identity that most handlers use. The report id is read from the request
     * first because getUserFromReq takes it as an input, then the client locale is attached
     * through AuthorityUserCreator. Handlers that skip this helper either use only the User or, as
     * in getDashboardSearchResult, build the authority user from FineUserUtils without a report
     * id. The NotNull annotation tells callers they may use the result without a null check. Any
     * exception from the three lookups leaves the handler before its own work starts.
     */
    @NotNull
    private FineAuthorityUser getFineAuthorityUser(HttpServletRequest req) throws Exception {
        String reportID = FineDashBoardUtils.getDashboardRequestReportId(req);
        User user = FineDashBoardUtils.getUserFromReq(req, reportID);
        // The locale comes from the international provider for this request, so two callers with
        // different client locales get different authority users for the same account.
        Locale clientLocale = ProviderFactory.INSTANCE.getInternationalProvider().getClientLocale(req);
        return AuthorityUserCreator.create(user, clientLocale);
    }

    @ResponseBody
    @RequestMapping(value = "/packs/{packId}", method = RequestMethod.GET)
    public FineRespond getDesignPacks(@FinePathVariable("packId") String packId, final HttpServletRequest req) throws
            Exception {
        FineAuthorityUser authorityUser = getFineAuthorityUser(req);
        // The package id comes from the path as given; the lookup is scoped to the authority user.
        PackageInfoResponseBean result = getDashboardPackageGroupService().getPackageById(packId, authorityUser);
        return FineRespond.success(result);
    }

    @ResponseBody
    @RequestMapping(value = "/pack/{tableName}/fields", method = RequestMethod.GET)
    public FineRespond getDesignTableFields(@FinePathVariable("tableName") String tableName,
                                            final HttpServletRequest req) throws Exception {
        FineAuthorityUser authorityUser = getFineAuthorityUser(req);
        // Preview info is fetched by table name under the caller's rights; the handler adds
        // nothing to it.
        TablePreviewInfoResponseBean data = getDashboardService()
                .getDashboardTablePreviewInfoByTableName(tableName, authorityUser);
        return FineRespond.success(data);
    }

    @ResponseBody
    @RequestMapping(value = "/tables/{tableName}/fields", method = RequestMethod.GET)
    public FineRespond getOnlyFieldInfoByTableId(@FinePathVariable("tableName") String tableName,
                                                 final HttpServletRequest req) throws Exception {
        FineAuthorityUser authorityUser = getFineAuthorityUser(req);
        /**
         * 注意这里的FineBusinessTable是获取的数据库中的新数据
         * 获取了最新的字段
         */
        FineBusinessTable businessTable = getDashboardTableService().getBusinessTableWithUser(tableName, authorityUser);
        // The fields come from the business table that was just loaded with the user's rights. The
        // helper then updates them with count and target name before they are packed into the
        // response.
        List<FineBusinessField> fields = FineDashBoardUtils.updateFieldsWithCountAndTargetName(businessTable.getFields());
        // Field labels are read by table name alone, without the user, so the labels do not depend
        // on who asks, while the fields above do.
        List<FieldLabelBean> tableFieldLabels = getDashboardTableService().getTableFieldLabels(tableName);
        // The response pairs the updated field list with the labels; a change in either lookup
        // alters what the designer shows for this table.
        SimpleTableInfoBean simpleTableInfo = SimpleTableInfoBean.create(fields, tableFieldLabels);
        return FineRespond.success(simpleTableInfo);
    }


    @ResponseBody
    @RequestMapping(value = "/dimension/range", method = RequestMethod.POST)
    public FineRespond getDimensionMaxAndMinValue(@RequestBody WidgetCalculateBean widgetCalculateBean,
                                                  final HttpServletRequest req) throws Exception {
        // This endpoint resolves the plain User for the request's report id, not the authority
        // user, because the widget execute service takes a User here.
        String reportID = FineDashBoardUtils.getDashboardRequestReportId(req);
        User user = FineDashBoardUtils.getUserFromReq(req, reportID);
        // There are two steps: the execute service first works out the field's numeric maximum and
        // minimum for this user, then the table service turns that range into custom group info,
        // which is wrapped in the response bean.
        NumberMaxAndMinValueBean fieldMaxAndMinValue = getWidgetExecuteService().getFieldMaxAndMinValue
                (widgetCalculateBean, user);
        NumberCustomGroupInfoResponseBean responseBean = NumberCustomGroupInfoResponseBean.create
                (getDashboardTableService().getNumberCustomGroupInfoByValue(fieldMaxAndMinValue));

        return FineRespond.success(responseBean);
    }

    @ResponseBody
    @RequestMapping(value = "/widget/data/summary", method = RequestMethod.POST)
    public FineRespond getWidgetSummary(@RequestBody Map<String, WidgetSummaryBean> widgets,
                                        final HttpServletRequest req) throws Exception {
        // The user and the request parameters are resolved together, so the summaries are computed
        // under the same parameters the request carries.
        String reportID = FineDashBoardUtils.getDashboardRequestReportId(req);
        User user = FineDashBoardUtils.getUserFromReq(req, reportID);
        Parameters parameters = FineDashBoardUtils.getParameterFromRequest(req);
        // Widgets arrive as a map keyed by string, and the service returns a string-to-string map
        // that is sent unchanged.
        Map<String, String> widgetSummary = getWidgetExecuteService().getWidgetSummary(widgets, user, parameters);
        return FineRespond.success(widgetSummary);
    }

    @ResponseBody
    @RequestMapping(value = "/template/tables", method = RequestMethod.POST)
    public FineRespond getWidgetTables(@RequestBody ReportIdRequestBean requestBean,
                                       final HttpServletRequest req) throws Exception {
        FineAuthorityUser authorityUser = getFineAuthorityUser(req);
        // The report is loaded by the id in the body, not the id that getFineAuthorityUser read
        // from the request; the two can differ.
        ReportBean report = getDashboardService().getReportById(requestBean.getReportId());
        Map<String, WidgetBean> widgets = report.getWidgets();
        Iterator<String> it = widgets.keySet().iterator();
        // A set gathers the tables, so a table used by several widgets is kept once, as far as
        // FineBusinessTable's equality allows.
        Set<FineBusinessTable> tableSet = new HashSet<>();
        while (it.hasNext()) {
            String widgetKey = it.next();
            // The cast assumes that every widget stored in the report is an AbstractWidgetBean,
            // since getTableName is reached through that type.
            AbstractWidgetBean widgetBean = (AbstractWidgetBean) widgets.get(widgetKey);
            // Widgets without a table name add nothing to the set.
            if (StringUtils.isNotEmpty(widgetBean.getTableName())) {
                // The try wraps each table on its own: a table that cannot be loaded for this user
                // is logged and left out, and the other tables are still returned.
                try {
                    tableSet.add(getDashboardTableService().getBusinessTableWithUser(widgetBean.getTableName(), authorityUser));
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error(e, "table  is absent! : {} ", widgetBean.getTableName());
                }
            }
        }
        // Related tables are worked out from the collected set first, then the widget tables are
        // appended, so the list holds the related tables before the directly used ones.
        List<FineBusinessTable> extendsTables = FineDashBoardUtils.getExtendRelatedTables(new ArrayList<>(tableSet), authorityUser);
        extendsTables.addAll(tableSet);

        // The combined list is converted in one call under the same authority user, so rights are
        // applied again during conversion.
        List<DashboardTableInfoResponseBean> businessTableBeans = FineDashBoardTableHelper
                .getDashboardTableInfoResponseBeanFromFineBusinessTables(extendsTables, authorityUser);
        ReportBusinessTableBeanResponseBean responseBean = ReportBusinessTableBeanResponseBean.create(businessTableBeans);
        return FineRespond.success(responseBean);

    }

    /**
     * 获取数据表信息和字段信息,
     * 包括id、name、字段
     *
     * @param tableName   表名
     * @param req
     * @return FineRespond
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping(value = "/relations/tables/{tableName}", method = RequestMethod.GET)
    public FineRespond getDashboardTables(@FinePathVariable("tableName") String tableName,
                                          final HttpServletRequest req) throws Exception {
        // The authority user is resolved before the placeholder check below, so its lookups and
        // any exception happen even when no table is named.
        FineAuthorityUser authorityUser = getFineAuthorityUser(req);
        // Path values equal to the text null or undefined count as no table and get an empty
        // success with no lookup; any other value, including an unknown name, goes on to the table
        // service.
        if (CompareUtils.isEqual(tableName, "null") || CompareUtils.isEqual(tableName, "undefined")) {
            return FineRespond.success();
        }
        FineBusinessTable currentTable = getDashboardTableService().getBusinessTableWithUser(tableName, authorityUser);
        // Both slow steps are wrapped in TimeRecorder.noCatchRecord under a label, and each
        // lambda's result is used as it returns. The lambdas read currentTable and authorityUser,
        // which are never reassigned.
        List<FineBusinessTable> extendRelatedTables = TimeRecorder.noCatchRecord("get related tables",
                () -> FineDashBoardUtils.getExtendRelatedTables(currentTable, authorityUser));
        //把当前表加上，后面再处理
        extendRelatedTables.add(currentTable);
        // The conversion sees the current table appended last, after its related tables.
        List<DashboardTableInfoResponseBean> businessTableBeans = TimeRecorder.noCatchRecord("transform tables information",
                () -> FineDashBoardTableHelper.getDashboardTableInfoResponseBeanFromFineBusinessTables(extendRelatedTables,
                        authorityUser));
        ReportBusinessTableBeanResponseBean responseBean = ReportBusinessTableBeanResponseBean.create(businessTableBeans);
        return FineRespond.success(responseBean);

    }

    @ResponseBody
    @RequestMapping(value = "/templates", method = RequestMethod.POST)
    public FineRespond getAllTemplate(final HttpServletRequest req) throws Exception {

        // Only the user id is passed on, so the templates returned depend neither on the locale
        // nor on the report id beyond finding the user.
        String reportID = FineDashBoardUtils.getDashboardRequestReportId(req);
        User user = FineDashBoardUtils.getUserFromReq(req, reportID);
        List<RemarriageReportBean> result = getFineReportService().findAllTemplates(user.getId());
        return FineRespond.success(result);
    }

    @ResponseBody
    @RequestMapping(value = "/packs/tables/{keyword}", method = RequestMethod.POST)
    public FineRespond findFromPackage(@FinePathVariable("keyword") String keyWord,
                                       @RequestBody PackageIdListRequestBean packageIds,
                                       final HttpServletRequest req) throws Exception {
        // The path keyword and the package id list from the body both narrow the search, which
        // runs through the analysis configuration variant of the table field search.
        FineAuthorityUser authorityUser = getFineAuthorityUser(req);
        List<String> packIds = packageIds.getPackIdList();
        TableFieldsSearchResultBean tableFieldsSearchResultBean =
                getDashboardTableService().getTableFieldsSearchResultWithAnalysisConf(authorityUser, packIds, keyWord);
        return FineRespond.success(tableFieldsSearchResultBean);
    }

    /**
     * This handler takes no HttpServletRequest, so the rapid formulas it returns depend only on
     * the request bean, not on the caller.
     */
    @ResponseBody
    @RequestMapping(value = "/analysis/expression/rapid", method = RequestMethod.POST)
    public FineRespond parseRapidFormula(@RequestBody ReportRapidFormulaRequestBean requestBean)
            throws Exception {
        //从分析公式中获取快速公式
        List<FormulaFunctionBean> data = getDashboardTableService().parseRapidFormula(requestBean);
        return FineRespond.success(data);
    }

    @ResponseBody
    @RequestMapping(value = "/tables/{keyword}/fields", method = RequestMethod.POST)
    public FineRespond fineFromTable(@FinePathVariable("keyword") String keyWord,
                                     @RequestBody ReportTableNameListRequestBean requestBean,
                                     final HttpServletRequest req) throws Exception {
        // No user is resolved here, although the request is injected; the keyword and the table
        // names from the body alone drive the search.
        List<SimpleTableBean> result =
                getDashboardTableService().getTableBeansWithFieldsByKeyword(keyWord, requestBean.getTableNames());
        ReportSimpleTableBeanResponseBean responseBean = ReportSimpleTableBeanResponseBean.create(result);
        return FineRespond.success(responseBean);
    }

    @ResponseBody
    @RequestMapping(value = "/tables/fields", method = RequestMethod.POST)
    public FineRespond getTablesByFieldIds(@RequestBody FieldIdListRequestBean requestBean,
                                           final HttpServletRequest req) throws Exception {
        // Tables are found from field ids under the caller's rights, then converted with the same
        // authority user.
        FineAuthorityUser authorityUser = getFineAuthorityUser(req);
        List<FineBusinessTable> result =
                getDashboardTableService().getBusinessTablesByFieldIds(requestBean.getFieldIdList(), authorityUser);
        List<DashboardTableInfoResponseBean> businessTableBeans = FineDashBoardTableHelper
                .getDashboardTableInfoResponseBeanFromFineBusinessTables(result, authorityUser);
        ReportBusinessTableBeanResponseBean responseBean = ReportBusinessTableBeanResponseBean.create(businessTableBeans);
        return FineRespond.success(responseBean);
    }

    @ResponseBody
    @RequestMapping(value = "/widget/jump/fields", method = RequestMethod.POST)
    public FineRespond getFieldsInfo(@RequestBody WebLinkClickBean bean, final HttpServletRequest req) throws
            Exception {
        // Click values are fetched by user id and come back as lists of raw objects keyed by
        // string, sent unchanged.
        String reportId = FineDashBoardUtils.getDashboardRequestReportId(req);
        User user = FineDashBoardUtils.getUserFromReq(req, reportId);
        Map<String, List<Object>> clickValues =
                getWidgetExecuteService().getClickValues(bean, user.getId());
        return FineRespond.success(clickValues);
    }

    @ResponseBody
    @RequestMapping(value = "/dimensions/target/range", method = RequestMethod.POST)
    public FineRespond getMaxAndMinValue(@RequestBody ChartCalculateBean bean,
                                         final HttpServletRequest request) throws Exception {
        // The widget bean inside the chart calculate bean is changed in place before use.
        TableWidgetBean widgetBean = bean.getWidgetBean();

        // realData is set to true and page to -1 on the incoming bean, so the range does not
        // follow whatever values the client sent for these two settings.
        widgetBean.setRealData(true);
        widgetBean.setPage(-1);
        // User info is bound from the request onto the widget bean itself, so the execute service
        // reads the caller from the bean.
        FineDashBoardUtils.bindUserInfoToWidgetBean(widgetBean,
                request);
        // The target id and the aesthetic type taken from the chart bean pick which range is
        // computed, and the execute service is also passed to its own method as an argument.
        NumberMaxAndMinValueBean value = getWidgetExecuteService()
                .calculateGeomTargetMaxAndMinValue(widgetBean, bean.getTargetId(),
                        ChartWidgetDesignUtils.getAesType(bean), getWidgetExecuteService());
        NumberMaxAndMinValueReponseBean reponseBean = NumberMaxAndMinValueReponseBean.create(value);
        return FineRespond.success(reponseBean);
    }

    /**
     * The login check reads the token from the cookie. The method returns void, so the attachment
     * service writes the whole response through res.
     */
    @LoginStatusChecker(tokenResource = TokenResource.COOKIE)
    @ResponseBody
    @RequestMapping(value = "/image/upload", method = RequestMethod.POST)
    public void uploadImg(HttpServletRequest req,
                          HttpServletResponse res,
                          @RequestParam("filename") String fileName)
            throws Exception {
        AttachmentService attachmentService = AttachmentService.getInstance();
        // The file name comes from the filename query parameter; the two zero arguments are passed
        // to uploadAttachPersistent as they stand.
        attachmentService.uploadAttachPersistent(req, res, 0, 0, fileName);
    }

    /**
     * 检查图片附件是否存在，存在返回成功，否则返回失败
     *
     * @param attachId 图片id
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping(value = "/image/{attachId}/save", method = RequestMethod.POST)
    public FineRespond saveImg(@FinePathVariable("attachId") String attachId) throws Exception {
        // Only existence is checked; neither outcome carries data, so callers tell the cases apart
        // by success versus fail.
        boolean attachmentExist = FineDashBoardUtils.isAttachmentExist(attachId);
        return attachmentExist ? FineRespond.success() : FineRespond.fail();
    }

    @LoginStatusChecker(tokenResource = TokenResource.COOKIE)
    @ResponseBody
    @RequestMapping(value = "/image/{attachId}", method = RequestMethod.GET)
    public FineRespond getImg(@FinePathVariable("attachId") String attachId, HttpServletRequest req,
                              HttpServletResponse res) throws Exception {
        // The attachment service writes the image to res, and null is returned so no FineRespond
        // body is added on top; the empty string and false are passed as they stand.
        AttachmentService attachmentService = AttachmentService.getInstance();
        attachmentService.showImage(req, res, attachId, "", false);
        return null;
    }

    /**
     * 根据表明查询所属的包和组
     * name 包名
     * showName group/name  组/包名
     *
     * @param tableName 表名
     * @param req
     * @return FineRespond
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping(value = "/{tableName}/pack", method = RequestMethod.GET)
    public FineRespond getPackageByTableName(@FinePathVariable("tableName") String tableName,
                                             final HttpServletRequest req) throws Exception {
        // The package lookup and the table lookup are separate calls, both scoped to the same
        // authority user.
        FineAuthorityUser authorityUser = getFineAuthorityUser(req);
        FineBusinessPackage businessPackage =
                getDashboardPackageGroupService().getTableNameBelongTo(tableName, authorityUser);
        // This table is loaded through FineDashBoardUtils, not through the table service used by
        // the other handlers, and its fields are then updated with count and target name.
        FineBusinessTable businessTable = FineDashBoardUtils.getBusinessTableWithUser(tableName, authorityUser);
        List<FineBusinessField> fields = FineDashBoardUtils.updateFieldsWithCountAndTargetName(businessTable.getFields());
        // The show name is built by a static helper on the group service from the package's id and
        // name. The response then carries the package id, that show name, the updated fields, and
        // the table's name and transfer name.
        DashboardConfigTableFieldsResponseBean responseBean = DashboardConfigTableFieldsResponseBean.create
                (businessPackage.getId(),
                        FineDashboardPackageGroupService.getPackageShowName(businessPackage.getId(),
                                businessPackage.getName()),
                        fields,
                        businessTable.getName(),
                        businessTable.getTransferName());
        return FineRespond.success(responseBean);
    }

    /**
     * 根据名称搜索当前用户的dashboard
     *
     * @param req
     * @param requestBean
     * @return
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping(value = "/widgets", method = RequestMethod.POST)
    public FineRespond getReportByParam(final HttpServletRequest req,
                                        @RequestBody ReportSearchNameRequestBean requestBean) throws Exception {
        // Only the user id from the authority user is used, together with the name from the body;
        // the locale it carries plays no part here.
        FineAuthorityUser authorityUser = getFineAuthorityUser(req);
        Map<String, ReportMapBean> data = getDashboardService().searchReportMap(
                authorityUser.getUser().getId(),
                requestBean.getName());
        return FineRespond.success(data);
    }

    @ResponseBody
    @RequestMapping(value = "/widgets/templates", method = RequestMethod.POST)
    public FineRespond getWidgetByParams(final HttpServletRequest req,
                                         @RequestBody ReportIdRequestBean requestBean) throws Exception {
        String reportID = FineDashBoardUtils.getDashboardRequestReportId(req);
        User user = FineDashBoardUtils.getUserFromReq(req, reportID);
        // The widget map is built by FineReportUtils for the report id from the body and the user
        // id, with the dashboard service passed in for the lookups.
        Map<String, ReportMapBean> reportId = FineReportUtils.getWidgetMapByReportId
                (requestBean.getReportId(), user.getId(), getDashboardService());
        return FineRespond.success(reportId);
    }

    /**
     * Login checking is marked not required. The handler takes the user from the user name in the
     * body rather than from the request.
     */
    @ResponseBody
    @LoginStatusChecker(required = false)
    @RequestMapping(value = "/widget/template/session/{sessionId}/shutdown", method = RequestMethod.POST)
    public FineRespond closeReport(final HttpServletRequest req) throws Exception {
        // The body is read as a raw string and parsed with the null-excluding mapper, not bound
        // through RequestBody.
        String str = FineDashBoardUtils.getRequestBodyString(req);
        ReportClosedBean reportClosedBean = BeanHelper.excludeNullMapper()
                .readValue(str, ReportClosedBean.class);
        // The user is looked up by the name given in the body, and that User is handed to
        // closeReport with the bean.
        User user = FineUserUtils.getUserByUserName(reportClosedBean.getUserName());
        getDashboardService().closeReport(reportClosedBean, user);
        // Once closeReport returns, the answer is always success carrying true.
        return FineRespond.success(true);
    }

    @ResponseBody
    @RequestMapping(value = "/dashboard/tables", method = RequestMethod.POST)
    public FineRespond getTableRelation(@RequestBody TableNameListRequestBean tables,
                                        final HttpServletRequest req) throws Exception {
        FineAuthorityUser authorityUser = getFineAuthorityUser(req);
        // Relations are computed by a static call for the whole list of table names at once, under
        // the caller's rights.
        List<FineRelatedTable> tablesRelation = FineDashboardRelationService.getTablesRelation(
                tables.getTableNameList(), authorityUser);
        return FineRespond.success(tablesRelation);
    }

    @ResponseBody
    @RequestMapping(value = "/dashboard/list/all", method = RequestMethod.GET)
    public FineRespond getAllReportIndex(HttpServletRequest req) throws Exception {
        User user = FineUserUtils.getUserByRequest(req);
        // The report indexes for the user id are converted to ReportIndexBean entries through
        // ReportIndexConverter before being returned.
        List<ReportIndexBean> allReportIndex = ReportIndexConverter
                .convert(getReportIndexService().getReportIndexsByUserId(user.getId()));
        return FineRespond.success(allReportIndex);
    }

    /**
     * 获取表infobean的信息，包括包的信息和组的信息
     *
     * @param tableName 表名
     * @param req
     * @return FineRespond
     * @throws Exception
     */

    @ResponseBody
    @RequestMapping(value = "/pack/{tableName}/info", method = RequestMethod.GET)
    public FineRespond getTableInfo(
            @FinePathVariable("tableName") String tableName,
            final HttpServletRequest req) throws Exception {
        // All three parts of the response are computed for the same table name and authority user.
        // The relation lookup expects a list, so the single name is wrapped in a one-element
        // immutable list.
        FineAuthorityUser authorityUser = getFineAuthorityUser(req);

        /**
         * 首先处理表的基本信息
         * FieldShowInfo fields 满足权限要求的字段以及字段的计算表达式
         * SimpleTableInfoBean 表的id（transferName）以及名称（alias或者name），表对应的包id和包的名称
         * 加上
         * List<DashboardTableRelation> relations 表的关联关系
         */
        DashboardConfigTableInfoResponseBean responseBean = DashboardConfigTableInfoResponseBean.create
                (FineDashBoardTableHelper.getDashboardTableInfoBeanWithUser(tableName, authorityUser),
                        FineDashBoardUtils.getDashBoardNoAuthFieldsByTable(authorityUser, tableName),
                        FineDashboardRelationService.getTableRelations(Collections.singletonList(tableName), authorityUser));
        return FineRespond.success(responseBean);
    }

    /**
     * 获取表infobean的信息，包括包的信息和组的信息
     *
     * @param tableNames 表名
     * @param req
     * @return FineRespond
     * @throws Exception
     */

    @ResponseBody
    @RequestMapping(value = "/pack/tables/info", method = RequestMethod.POST)
    public FineRespond getTablesInfo(
            @RequestBody TableNameListRequestBean tableNames,
            final HttpServletRequest req) throws Exception {
        // Each name in the body goes through the same three lookups as getTableInfo, one table per
        // pass, so the work grows with the length of the list.
        FineAuthorityUser authorityUser = getFineAuthorityUser(req);
        List<DashboardConfigTableInfoResponseBean> tableInfoResponseBeans = new ArrayList<>();
        for (String tableName : tableNames.getTableNameList()) {
            /**
             * 首先处理表的基本信息
             * FieldShowInfo fields 满足权限要求的字段以及字段的计算表达式
             * SimpleTableInfoBean 表的id（transferName）以及名称（alias或者name），表对应的包id和包的名称
             * 加上
             * List<DashboardTableRelation> relations 表的关联关系
             */
            DashboardConfigTableInfoResponseBean responseBean = DashboardConfigTableInfoResponseBean
                    .create(FineDashBoardTableHelper.getDashboardTableInfoBeanWithUser(tableName, authorityUser),
                            FineDashBoardUtils.getDashBoardNoAuthFieldsByTable(authorityUser, tableName),
                            FineDashboardRelationService.getTableRelations(Collections.singletonList(tableName), authorityUser));
            // Beans are added through CollectionUtils.putIfNotNull in the order of the input
            // names, so the response keeps that order.
            CollectionUtils.putIfNotNull(tableInfoResponseBeans, responseBean);
        }

        return FineRespond.success(tableInfoResponseBeans);
    }

    /**
     * 获取所有 ：分析角度表得字段
     *
     * @param tableNames 表名 封装类
     * @param req        HttpServletRequest
     * @return Map<String, List < FineBusinessField>>
     * @throws Exception
     */

    @ResponseBody
    @RequestMapping(value = "/pack/tables/fields", method = RequestMethod.POST)
    public FineRespond getAnalysisTableFields(@RequestBody TableNameListRequestBean tableNames,
                                              final HttpServletRequest req) throws Exception {
        FineAuthorityUser authorityUser = getFineAuthorityUser(req);
        // One service call returns the fields of all the named tables as a map from table name to
        // field list, filtered for the authority user.
        Map<String, List<FineBusinessField>> tableFields = getDashboardTableService()
                .getTableFields(tableNames.getTableNameList(), authorityUser);
        return FineRespond.success(tableFields);
    }

    /**
     * 创建或者刷新widget的dashboard
     *
     * @param req
     * @param res
     * @param bean
     * @param tableName
     * @return
     */
    @RequestMapping(value = "/report/widget/{tableName}", method = RequestMethod.POST)
    @ResponseBody
    public FineRespond createWidgetDashboardByTableName(
            HttpServletRequest req,
            HttpServletResponse res, @RequestBody WidgetReportBean bean,
            @FinePathVariable("tableName") String tableName) throws Exception {
        // The user comes from getUserByRequestSafe, unlike the getUserByRequest used elsewhere.
        // The service returns the index bean of the dashboard it created or refreshed, which is
        // sent back.
        User user = FineUserUtils.getUserByRequestSafe(req);
        ReportIndexBean report = getDashboardService().createWidgetDashboardByTableName(bean, tableName, user);
        return FineRespond.success(report);
    }

    @ResponseBody
    @RequestMapping(value = "/analysis/expression", method = RequestMethod.POST)
    public FormulaValidationBean validateExpression(@RequestBody DesignFormulaExpressionBean formulaExpressionBean) {
        // The FormulaValidationBean is returned directly rather than wrapped in FineRespond, and
        // no request is taken, so validation does not depend on the caller.
        return getWidgetExecuteService().validateExpression(formulaExpressionBean);

    }

    /**
     * Two annotations apply here: a login check from the cookie token and a template authorization
     * check for the FINE_BI product type. Only after both does the handler build the hyperlink
     * token from the request and the body map.
     */
    @LoginStatusChecker(tokenResource = TokenResource.COOKIE)
    @RequestMapping(value = "/report/design/hyperlink", method = RequestMethod.POST)
    @TemplateAuth(product = TemplateProductType.FINE_BI)
    @ResponseBody
    public FineRespond getHibLinkKey(HttpServletRequest req, @RequestBody Map<String, String> body) throws Exception {
        String key = FineReportUtils.getHyperlinkToken(req, body);
        return FineRespond.success(key);
    }

    /**
     * 获取当前用户权限下的所有SQL参数
     *
     * @param req
     * @return
     */
    @RequestMapping(value = "/report/params", method = RequestMethod.GET)
    @ResponseBody
    public FineRespond getAllParameters(HttpServletRequest req) throws Exception {
        FineAuthorityUser authorityUser = getFineAuthorityUser(req);
        // The parameters come back as a Set, so duplicate parameter beans collapse according to
        // their equality.
        Set<WidgetSQLParameterBean> allSQLParameterBeans = FineDashBoardTableHelper.getAllSQLParameterBeans(authorityUser);
        return FineRespond.success(allSQLParameterBeans);
    }


    /**
     * 返回当前用户权限下的包的搜索结果
     *
     * @param searchInfo 查询条件
     * @param req        HttpServletRequest
     * @return List<SearchEngineGroupBean < PackageTableSearchResultBean>>
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping(value = "/dashboard/groups/search", method = RequestMethod.POST)
    public FineRespond getDashboardSearchResult(@RequestBody PackageSearchRequestBean searchInfo,
                                                final HttpServletRequest req) throws Exception {
        // Unlike getFineAuthorityUser, this builds the authority user from getUserByRequest and
        // the client locale, with no report id step.
        User user = FineUserUtils.getUserByRequest(req);
        Locale clientLocale = ProviderFactory.INSTANCE.getInternationalProvider().getClientLocale(req);
        FineAuthorityUser authorityUser = AuthorityUserCreator.create(user, clientLocale);
        // The keyword and the page index from the body drive a paged search, and the grouped
        // results are returned as the service builds them.
        List<SearchEngineGroupBean<PackageTableSearchResultBean>> result =
                getDashboardPackageGroupService().getDashboardSearchResult(authorityUser, searchInfo.getKeyword(), searchInfo.getPageIndex());
        return FineRespond.success(result);
    }

    @ResponseBody
    @RequestMapping(value = "/formula/all", method = RequestMethod.POST)
    public FineRespond getAllFormula(@RequestBody SimpleTableNameBean tableNameBean, final HttpServletRequest req) throws Exception {
        // The formula descriptions depend only on the table name in the body and the client
        // locale; no user is resolved.
        FormulaAllFunctionBean formulaJs = FormulaCollections.getFormulaDescription(tableNameBean.getTableName(),
                ProviderFactory.INSTANCE.getInternationalProvider().getClientLocale(req));
        return FineRespond.success(formulaJs);
    }

    @ResponseBody
    @RequestMapping(value = "/template/style/save", method = RequestMethod.POST)
    public FineRespond saveReportStyle(@RequestBody List<PlateStyleBean> plateStyleBeans, final HttpServletRequest req) throws Exception {
        // The styles are replaced for the user's id, and whatever replaceStyle returns becomes the
        // response data.
        User user = FineUserUtils.getUserByRequest(req);
        return FineRespond.success(getFineReportStyleService().replaceStyle(plateStyleBeans, user.getId()));
    }

}
