/*
 * Serves the v5/conf/analysis endpoints for building and saving analysis tables: operator-step
 * previews, column values, ranges and keyword search, formula checks, package lookups, and saving,
 * save-as or copying of tables. Almost every handler first resolves the caller's UserAuthority
 * from the request, then passes it with parts of the request body to a service inherited from
 * SpiderConfAction, and wraps the result in FineRespond.success. Preview and column-data handlers
 * also register the HTTP session id with SessionBasedCacheManager before calling the service, so
 * the work that follows runs with that session known. Checked exceptions from the services are not
 * caught here and leave the handlers unchanged.
 */
package com.solberix.spider.web.action.v5.conf;

import com.solberix.burger.api.bean.configuration.formula.FormulaExpressionBean;
import com.solberix.burger.api.bean.configuration.formula.FormulaValidationBean;
import com.solberix.burger.api.bean.configuration.table.AnalysisTableBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelBean;
import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateInfoBean;
import com.solberix.burger.api.request.configuration.pack.PackageGetUsableTableRequestBean;
import com.solberix.burger.api.request.configuration.pack.PackageTableAvailableRequestBean;
import com.solberix.burger.api.request.configuration.table.AnalysisEditStatusBean;
import com.solberix.burger.api.request.configuration.table.TableNameListRequestBean;
import com.solberix.burger.api.request.configuration.table.etl.AnalysisColumnValueRangeRequestBean;
import com.solberix.burger.api.request.configuration.table.etl.AnalysisStringFilterValueRequestBean;
import com.solberix.burger.api.request.configuration.table.etl.AnalysisStringValueRequestBean;
import com.solberix.burger.api.request.configuration.table.etl.AnalysisTablePreviewRequestBean;
import com.solberix.burger.api.response.configuration.data.AnalysisColumnValueResult;
import com.solberix.burger.api.response.configuration.data.AnalysisPreViewResult;
import com.solberix.burger.api.response.configuration.data.ColumnDataResponseBean;
import com.solberix.burger.api.response.configuration.data.ColumnDataSearchResultResponseBean;
import com.solberix.burger.api.response.configuration.data.NumberCustomGroupInfoResponseBean;
import com.solberix.burger.api.response.configuration.pack.PackageInfoResponseBean;
import com.solberix.burger.api.response.configuration.table.SimpleTableInfoBean;
import com.solberix.burger.etl.api.cache.SessionBasedCacheManager;
import com.solberix.burger.impl.helper.FineEngineComparators;
import com.solberix.burger.impl.service.helper.FineDashBoardTableUtils;
import com.solberix.burger.impl.service.helper.FineUpdateUtils;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.SelectPackInfo;
import com.solberix.foundation.api.bean.table.AnalysisTableCopyBean;
import com.solberix.foundation.api.reponse.FineRespond;
import com.fr.decision.webservice.annotation.FinePathVariable;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.RequestBody;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

@Controller
@RequestMapping(value = "v5/conf/analysis")
public class FineAnalysisTableAction extends SpiderConfAction {

    /**
     * Returns the filter candidate values for one field of the table being edited; the table bean,
     * field id and options from the body go to the service unchanged, and the user's authority
     * limits what is returned.
     */
    @ResponseBody
    @RequestMapping(value = "/filter/data/page", method = RequestMethod.POST)
    public FineRespond getAnalysisFilterFieldDate(@RequestBody AnalysisStringFilterValueRequestBean valueBean, HttpServletRequest request) throws Exception {
        // The session id is registered before the service call so that the preview computed next
        // is tied to this session.
        SessionBasedCacheManager.registerSessionId(request.getSession().getId());
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        AnalysisColumnValueResult previewResult = getAnalysisTableService().getOperationFilterFieldPreviewResult(valueBean.getTableBean(), valueBean.getFieldId(), valueBean.getOptions(), authorityUser);
        return FineRespond.success(previewResult);
    }

    /**
     * Returns the full value list of one column in the table being edited, computed under the
     * caller's authority.
     */
    @ResponseBody
    @RequestMapping(value = "/column/data", method = RequestMethod.POST)
    public FineRespond getAnalysisColumnData(@RequestBody AnalysisStringValueRequestBean bean, HttpServletRequest request) throws Exception {
        SessionBasedCacheManager.registerSessionId(request.getSession().getId());
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        ColumnDataResponseBean columnData = getAnalysisTableService().getOperationColumnData(bean.getTableBean(), bean.getFieldId(), authorityUser);
        return FineRespond.success(columnData);
    }

    /**
     * Same inputs as the column-data handler plus the body's keyword, which the service uses to
     * narrow the returned values.
     */
    @ResponseBody
    @RequestMapping(value = "/column/data/search", method = RequestMethod.POST)
    public FineRespond searchAnalysisColumnData(@RequestBody AnalysisStringValueRequestBean bean, HttpServletRequest request) throws Exception {
        SessionBasedCacheManager.registerSessionId(request.getSession().getId());
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        ColumnDataSearchResultResponseBean searchData = getAnalysisTableService().getOperationColumnDataWithSearch(bean.getTableBean(), bean.getFieldId(), bean.getKeyword(), authorityUser);
        return FineRespond.success(searchData);
    }

    /**
     * Returns the numeric range used for custom number grouping of one field; unlike the
     * neighbouring preview handlers it does not register the session id first.
     */
    @ResponseBody
    @RequestMapping(value = "/column/data/range", method = RequestMethod.POST)
    public FineRespond getAnalysisColumnRange(@RequestBody AnalysisColumnValueRangeRequestBean bean, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        NumberCustomGroupInfoResponseBean columnRange = getAnalysisTableService().getOperationColumnRange(bean.getTableBean(), bean.getFieldId(), authorityUser);
        return FineRespond.success(columnRange);
    }

    /**
     * Previews the result of the table's operator steps, with the body's limit passed through to
     * cap the rows and the user's authority applied inside the service.
     */
    @ResponseBody
    @RequestMapping(value = "/operators/page", method = RequestMethod.POST)
    public FineRespond getAnalysisTableData(@RequestBody AnalysisTablePreviewRequestBean analysisPreviewBean, HttpServletRequest request) throws Exception {
        SessionBasedCacheManager.registerSessionId(request.getSession().getId());
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        AnalysisPreViewResult result = getAnalysisTableService().getOperationPreViewPageResultWithAuth(analysisPreviewBean.getTableBean(), analysisPreviewBean.getLimit(), authorityUser);

        return FineRespond.success(result);
    }

    /**
     * Shares the preview path of the page handler but asks the service only for the resulting
     * fields, so no row limit is involved.
     */
    @ResponseBody
    @RequestMapping(value = "/operators/fields", method = RequestMethod.POST)
    public FineRespond getAnalysisTableFields(@RequestBody AnalysisTableBean tableBean, HttpServletRequest request) throws Exception {
        SessionBasedCacheManager.registerSessionId(request.getSession().getId());
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        AnalysisPreViewResult result = getAnalysisTableService().getOperationPreViewFieldsWithAuth(tableBean, authorityUser);

        return FineRespond.success(result);
    }

    /**
     * No user authority is resolved here, and the service's FormulaValidationBean is returned as
     * the body directly instead of being wrapped in FineRespond, so clients see a different
     * response shape from this endpoint.
     */
    @ResponseBody
    @RequestMapping(value = "/expression", method = RequestMethod.POST)
    public FormulaValidationBean validateExpression(@RequestBody FormulaExpressionBean formulaExpressionBean) {
        return getAnalysisTableService().validateExpression(formulaExpressionBean);
    }

    /**
     * Builds a SelectPackInfo from the path's packId plus the body's table name and data-analysis
     * flag, and returns that package without its child tables.
     */
    @ResponseBody
    @RequestMapping(value = "/checked/packs/{packId}", method = RequestMethod.POST)
    public FineRespond getCheckedAnalysisPacks(@FinePathVariable("packId") String packId, @RequestBody PackageGetUsableTableRequestBean requestBean, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        PackageInfoResponseBean result = getAnalysisTableService().getPackageByIdWithoutChildTables(new SelectPackInfo(packId, requestBean.getTableName(), requestBean.isDataAnalysis()), authorityUser);
        return FineRespond.success(result);
    }

    /**
     * Uses the same SelectPackInfo construction as the checked-packs handler but asks the package
     * service only whether analysis on that table is available, returning the boolean.
     */
    @ResponseBody
    @RequestMapping(value = "/packs/{packId}/check", method = RequestMethod.POST)
    public FineRespond getPackageCheck(@RequestBody PackageTableAvailableRequestBean tableAvailableRequestBody,
                                       @FinePathVariable("packId") String packId, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        boolean available = getPackageService().isPackageTableAnalysisAvailable(new SelectPackInfo(packId, tableAvailableRequestBody.getTableName(), tableAvailableRequestBody.isDataAnalysis()), authorityUser);
        return FineRespond.success(available);
    }

    /**
     * Overloads getAnalysisTableFields, told apart from the operator-fields handler by URL and
     * body type; returns the service's map from string keys to field lists for the requested table
     * names.
     */
    @ResponseBody
    @RequestMapping(value = "/pack/tables/fields", method = RequestMethod.POST)
    public FineRespond getAnalysisTableFields(@RequestBody TableNameListRequestBean tableNames, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        Map<String, List<FineBusinessField>> tableFields = getAnalysisTableService().getTableFields(tableNames.getTableNameList(), authorityUser);
        return FineRespond.success(tableFields);
    }

    /**
     * Combines the business table's fields, resolved with the user's authority, with the field
     * labels stored for the same table name into one SimpleTableInfoBean.
     */
    @ResponseBody
    @RequestMapping(value = "/tables/{tableName}/fields", method = RequestMethod.GET)
    public FineRespond getOnlyAnalysisFieldInfoByTableId(@FinePathVariable("tableName") String tableName,
                                                         HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        FineBusinessTable businessTable = FineDashBoardTableUtils.getBusinessTableWithUser(tableName, authorityUser);
        List<FieldLabelBean> tableFieldLabels = getTableService().getTableFieldLabels(tableName);
        SimpleTableInfoBean simpleTableInfo = SimpleTableInfoBean.create(businessTable.getFields(), tableFieldLabels);


        return FineRespond.success(simpleTableInfo);
    }

    @ResponseBody
    @RequestMapping(value = "/tables/{tableName}/data", method = RequestMethod.GET)
    public FineRespond getAnalysisTablePreviewData(@FinePathVariable("tableName") String tableName,
                                                   HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        FineBusinessTable businessTable = FineDashBoardTableUtils.getBusinessTableWithUser(tableName, authorityUser);
        // Real detail data is fetched under the user's authority, capped at 100 rows and with the
        // empty sort, so the preview keeps the order the service gives it.
        SimpleTableInfoBean simpleTableInfo = getTableService().getRealConfDetailDataInfoWithAuth(businessTable, 100, FineEngineComparators.EMPTY_SORT, authorityUser);
        List<FieldLabelBean> tableFieldLabels = getTableService().getTableFieldLabels(tableName);
        // Labels are looked up separately and attached after the data, so the returned bean
        // carries both rows and labels.
        simpleTableInfo.setFieldLabels(tableFieldLabels);
        return FineRespond.success(simpleTableInfo);
    }

    /**
     * Saves the table under its own name and then triggers an update for that same name with a
     * default TableUpdateInfoBean; the save must come first because the update finds the table by
     * name.
     */
    @ResponseBody
    @RequestMapping(value = {"/tables/save/update"}, method = {RequestMethod.POST})
    public FineRespond saveAndUpdateAnalysisTable(@RequestBody AnalysisTableBean tableBean, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        getTableService().saveTable(tableBean, tableBean.getName(), authorityUser, getTableUpdateService());
        // The update is started right after the save, so the client's success reply follows both
        // calls.
        getTableUpdateService().triggerTableUpdate(tableBean.getName(), new TableUpdateInfoBean(), authorityUser, false);

        return FineRespond.success();
    }

    /**
     * Saves the body's table as a new one derived from the table named in the path; unlike
     * save/update, no update is triggered here.
     */
    @ResponseBody
    @RequestMapping(value = {"/tables/{originTableName}/as"}, method = {RequestMethod.POST})
    public FineRespond saveAsAnalysisTable(@RequestBody AnalysisTableBean tableBean, @FinePathVariable("originTableName") String originTableName, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        getTableService().saveAsTable(tableBean, originTableName, authorityUser, getTableUpdateService());

        return FineRespond.success();
    }

    /**
     * Copy variant of save-as: the copy bean alone describes source and target, and the table
     * update service is passed along as in the other save paths.
     */
    @ResponseBody
    @RequestMapping(value = {"/table/save/as"}, method = {RequestMethod.POST})
    public FineRespond copyAndSaveAnalysisTable(@RequestBody AnalysisTableCopyBean copyBean, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        getTableService().saveAsTable(copyBean, authorityUser, getTableUpdateService());

        return FineRespond.success();
    }

    /**
     * Closes the analysis edit described by the body through FineUpdateUtils; no user authority is
     * resolved for this call.
     */
    @ResponseBody
    @RequestMapping(value = "/tunnel/close", method = RequestMethod.POST)
    public FineRespond closeAnalysisEdit(@RequestBody AnalysisEditStatusBean analysisEditStatusBean, HttpServletRequest request) throws Exception {
        FineUpdateUtils.closeAnalysisEdit(analysisEditStatusBean, getTableUpdateService());
        return FineRespond.success();
    }
}
