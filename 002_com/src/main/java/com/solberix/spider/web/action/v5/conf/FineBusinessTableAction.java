/*
 * Exposes the HTTP endpoints under v5/conf for configuring business tables: saving, creating,
 * deleting and moving tables between packages, Excel import and preview, table lock and session
 * handling, and usage, relation and space lookups. Each handler resolves the caller from the
 * request through the inherited user-info service, either as a UserAuthority or as a User. It then
 * delegates to one of the inherited services (table, package, relation, lock, update, group,
 * analysis or dashboard table) and wraps the result in a FineRespond or a small response bean. The
 * class declares no fields, so table and lock state lives only in those services.
 */
package com.solberix.spider.web.action.v5.conf;

import com.solberix.burger.api.bean.configuration.consanguinity.TableConsanguinityInfo;
import com.solberix.burger.api.bean.configuration.formula.FormulaAllFunctionBean;
import com.solberix.burger.api.bean.configuration.group.SimpleGroupBean;
import com.solberix.burger.api.bean.configuration.pack.SimplePackageTableBean;
import com.solberix.burger.api.bean.configuration.relation.RelationViewBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationPath;
import com.solberix.burger.api.bean.configuration.search.TableFieldsSearchResultBean;
import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.ExcelTableBean;
import com.solberix.burger.api.bean.configuration.table.SimpleTableNameBean;
import com.solberix.burger.api.bean.configuration.table.SqlTableBean;
import com.solberix.burger.api.bean.configuration.table.status.TableStatusBean;
import com.solberix.burger.api.bean.configuration.update.SpaceResultBean;
import com.solberix.burger.api.request.configuration.pack.PackageIdTableNameListRequestBean;
import com.solberix.burger.api.request.configuration.pack.PackageSearchRequestBean;
import com.solberix.burger.api.request.configuration.table.DataBaseAddTableRequestBean;
import com.solberix.burger.api.request.configuration.table.TableInfoUpdateRequestBean;
import com.solberix.burger.api.request.configuration.table.TableMovePackageRequestBean;
import com.solberix.burger.api.request.configuration.table.TableNamesRequestBean;
import com.solberix.burger.api.request.configuration.table.TableSessionBean;
import com.solberix.burger.api.request.configuration.table.excel.ExcelAddTablesRequestBean;
import com.solberix.burger.api.request.configuration.table.excel.ExcelDataPreviewRequestBean;
import com.solberix.burger.api.request.configuration.table.excel.ExcelSheetStructureRequestBean;
import com.solberix.burger.api.response.configuration.data.ExcelAttachDataBean;
import com.solberix.burger.api.response.configuration.table.ExtractStatusResponseBean;
import com.solberix.burger.api.response.configuration.table.SimpleTableInfoBean;
import com.solberix.burger.api.response.configuration.table.SimpleTableNameResponseBean;
import com.solberix.burger.api.response.configuration.table.TableAddResponseBean;
import com.solberix.burger.api.response.configuration.table.TableEditStatusResponseBean;
import com.solberix.burger.api.response.configuration.table.TableUsedStatusResponseBean;
import com.solberix.burger.api.response.configuration.table.excel.ExcelAttachStructureBean;
import com.solberix.burger.api.response.configuration.update.UpdateSpaceInfoResponseBean;
import com.solberix.burger.api.service.FineTableService;
import com.solberix.burger.etl.api.cache.SessionBasedCacheManager;
import com.solberix.burger.impl.service.formula.SpiderFormulaCollection;
import com.solberix.burger.impl.service.helper.table.FineTableUtils;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.identification.User;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.FineExcelBusinessTable;
import com.solberix.common.api.vo.table.FineSQLBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.impl.helper.FineDashBoardUtils;
import com.solberix.foundation.api.reponse.FineRespond;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.decision.webservice.annotation.FinePathVariable;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.RequestBody;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

/**
 * Every service is fetched through an inherited getter on each call rather than held here, so each
 * request works against whatever instance those getters return at that moment.
 */
@Controller
@RequestMapping(value = "v5/conf")
public class FineBusinessTableAction extends SpiderConfAction {
    /**
     * The table name comes from the path, and the definition comes from the body. The bean's SQL
     * is decrypted in place before the save, so the table service and the update service receive
     * the SQL returned by the crypt provider rather than the text the client sent.
     */
    @ResponseBody
    @RequestMapping(value = "/tables/{tableName}", method = RequestMethod.POST)
    public FineRespond saveTable(@RequestBody BusinessTableBean tableBean, @FinePathVariable("tableName") String tableName, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        updateDecryptSql(tableBean);
        getTableService().saveTable(tableBean, tableName, authorityUser, getTableUpdateService());
        return FineRespond.success();
    }

    /**
     * Only SqlTableBean instances are touched; Excel and other bean types pass through unchanged.
     * The bean is mutated in place, so the caller's reference sees the decrypted SQL afterwards.
     */
    private void updateDecryptSql(BusinessTableBean tableBean) {
        if (tableBean instanceof SqlTableBean) {
            SqlTableBean sqlTableBean = (SqlTableBean) tableBean;
            sqlTableBean.setSql(ProviderFactory.INSTANCE.getSqlCryptProvider().getDecryptSql(sqlTableBean.getSql()));
        }
    }

    /**
     * The {name} path segment is not bound to any parameter, so the table is identified only by
     * the body bean. The FineRespond built by FineTableUtils is returned as is, success or failure
     * included, after it has been given the lock service.
     */
    @ResponseBody
    @RequestMapping(value = "/tables/{name}/status/trigger", method = RequestMethod.POST)
    public FineRespond triggerTableStatus(@RequestBody BusinessTableBean tableBean, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        return FineTableUtils.triggerTableStatus(tableBean, authorityUser, getTableLockService());
    }

    /**
     * The {name} segment is bound as a table id, not a name. Unlike most handlers here, the result
     * is a bare ExtractStatusResponseBean built from the integer the service returns, with no
     * FineRespond wrapper.
     */
    @ResponseBody
    @RequestMapping(value = "/tables/{name}/extract", method = RequestMethod.GET)
    public ExtractStatusResponseBean actualExtractStatus(@FinePathVariable("name") String tableId, HttpServletRequest request) throws Exception {
        int actualExtract = getTableService().actualExtract(tableId);
        return ExtractStatusResponseBean.create(actualExtract);
    }


    /**
     * Table objects are built from the connection request together with the caller's user id,
     * which is read through authority → user → info. They are then added to the package named in
     * the path, and the service's TableAddResponseBean is returned as the payload.
     */
    @ResponseBody
    @RequestMapping(value = "/packs/{packId}/tables", method = RequestMethod.POST)
    public FineRespond addTablesFromConnection(@FinePathVariable("packId") String packid, @RequestBody DataBaseAddTableRequestBean bean, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        FineBusinessTable[] businessTables = FineTableUtils.createBusinessTablesFromDBNewAddTableInfo(bean, authorityUser.getUser().getInfo().getUserId());
        TableAddResponseBean responed = getTableService().addNewTable(packid, authorityUser, businessTables);
        return FineRespond.success(responed);
    }

    /**
     * No package appears in the path; the target of each Excel table is whatever the request's
     * table list carries. The update service is handed over so the save can involve it, and the
     * handler returns an empty success once the save finishes without throwing.
     */
    @ResponseBody
    @RequestMapping(value = "/tables/excel/add", method = RequestMethod.POST)
    public FineRespond addTablesFromExcel(@RequestBody ExcelAddTablesRequestBean tableBean, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        FineTableService tableService=getTableService();
        tableService.saveExcelTables(tableBean.getExcelAddTables(), authorityUser, getTableUpdateService());
        return FineRespond.success();
    }

    /**
     * One structure bean per attachment id is returned, in the order the service builds them. No
     * user authority is resolved for this lookup.
     */
    @ResponseBody
    @RequestMapping(value = "/excel/sheet/structure", method = RequestMethod.POST)
    public FineRespond getExcelSheetStructure(@RequestBody ExcelSheetStructureRequestBean excelSheetStructureRequestBean, HttpServletRequest req) throws Exception {
        List<ExcelAttachStructureBean> excelPreviewResult = getTableService().getExcelMultiSheetStructure(excelSheetStructureRequestBean.getAttachIds());
        return FineRespond.success(excelPreviewResult);
    }

    /**
     * The request's table bean is cast to ExcelTableBean. If the client sends any other
     * BusinessTableBean subtype, the cast throws ClassCastException before the preview runs.
     */
    @ResponseBody
    @RequestMapping(value = "/excel/sheet/preview", method = RequestMethod.POST)
    public FineRespond getExcelData(@RequestBody ExcelDataPreviewRequestBean excelDataPreviewRequestBean, HttpServletRequest req) throws Exception {
        ExcelAttachDataBean excelPreviewResult = getTableService().getExcelPreviewResult(excelDataPreviewRequestBean.getAttachId(),
                excelDataPreviewRequestBean.getSheetIndex(), (ExcelTableBean) excelDataPreviewRequestBean.getTableBean());
        return FineRespond.success(excelPreviewResult);
    }

    /**
     * This handler takes no HttpServletRequest and resolves no user, so the preview depends only
     * on the posted bean.
     */
    @ResponseBody
    @RequestMapping(value = "/excel/preview", method = RequestMethod.POST)
    public FineRespond getExcelPreviewData(@RequestBody BusinessTableBean tableBean) throws Exception {
        SimpleTableInfoBean sqlAndExcelPreviewData = getTableService().getExcelPreviewData(tableBean);
        return FineRespond.success(sqlAndExcelPreviewData);
    }

    /**
     * Fields are looked up by the table name from the path and returned as an ExcelAttachDataBean
     * payload.
     */
    @ResponseBody
    @RequestMapping(value = "/excel/fields/{tableName}", method = RequestMethod.GET)
    public FineRespond getExcelFields(@FinePathVariable("tableName") String tableName, HttpServletRequest req) throws Exception {
        ExcelAttachDataBean bean = getTableService().getExcelFieldsByTableName(tableName);
        return FineRespond.success(bean);
    }

    /**
     * The service's boolean is returned inside a success response even when it is false. Callers
     * must read the payload to learn whether the table was actually removed.
     */
    @ResponseBody
    @RequestMapping(value = "/tables/{tableId}", method = RequestMethod.DELETE)
    public FineRespond remove(@FinePathVariable("tableId") String tableId, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        boolean result = getTableService().removeBusinessTable(tableId, authorityUser);
        return FineRespond.success(result);
    }

    /**
     * The service's boolean is mapped to success or fail. The lock service is passed along so the
     * update can take the table's lock state into account.
     */
    @ResponseBody
    @RequestMapping(value = "/tables/{tableName}", method = RequestMethod.PUT)
    public FineRespond updateTableExtraInfo(@FinePathVariable("tableName") String tableName, @RequestBody TableInfoUpdateRequestBean requestBean, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        return getTableService().updateTableExtraInfo(tableName, requestBean, authorityUser, getTableLockService()) ? FineRespond.success() : FineRespond.fail();
    }

    /**
     * The new package id comes from the body and the table from the path. A false result from the
     * package service becomes FineRespond.fail() rather than an exception.
     */
    @ResponseBody
    @RequestMapping(value = "/tables/{tableName}/transfer", method = RequestMethod.POST)
    public FineRespond modifyTablePackage(@FinePathVariable("tableName") String tableName, @RequestBody TableMovePackageRequestBean requestBean, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        boolean success = getPackageService().modifyTablePackage(tableName, requestBean.getNewPackId(), authorityUser);
        return success ? FineRespond.success() : FineRespond.fail();
    }


    /**
     * The reserved name "__new_table_id__" asks for a blank template instead of a stored table. In
     * that case the "type" query parameter picks which blank to return, and packageId is used only
     * for the analysis template. Any other name loads the stored table and converts it to a bean;
     * the packageId is ignored, so the lookup is by name alone.
     */
    @ResponseBody
    @RequestMapping(value = "/packs/{packId}/tables/{name}", method = RequestMethod.GET)
    public FineRespond getTableBean(@FinePathVariable("packId") String packageId,
                                    @FinePathVariable("name") String tableName,
                                    HttpServletRequest request) throws Exception {
        // The variable is assigned only on the stored-table path. Every template branch returns
        // its own object directly.
        BusinessTableBean bean;
        if (CompareUtils.isEqual(tableName, "__new_table_id__")) {
            // type 4: analysis table, 3: Excel table, 2: SQL table
            int type = FineDashBoardUtils.getHttpRequestIntParameterByKey(request, "type");
            // The analysis template is built with the server locale, not the client's, and with a
            // User constructed from the request, for the package in the path.
            if (4 == type) {
                Locale locale = ProviderFactory.INSTANCE.getInternationalProvider().getServerLocale();
                User user = getFineUserInfoService().construct(request);
                BusinessTableBean newTableBean = getAnalysisTableService().getDefaultAnalysisBean(packageId, user, locale);
                return FineRespond.success(newTableBean);
            }
            if (3 == type) {
                // Excel and SQL templates are freshly constructed empty table objects, not beans
                // fetched from any service.
                return FineRespond.success(new FineExcelBusinessTable());
            }
            if (2 == type) {
                return FineRespond.success(new FineSQLBusinessTable());
            }
            // Any other type value, for example 1, falls through to a success response with no
            // payload.
            return FineRespond.success();
        }
        // No package check is made here. A table with this name is returned whichever package id
        // appears in the path.
        FineBusinessTable fineBusinessTable = FineTableUtils.getTableByName(tableName);
        bean = FineTableUtils.convert2BusinessTableBean(fineBusinessTable);
        return FineRespond.success(bean);
    }

    /**
     * The table service resolves transfer info for all names in the request at once, and the
     * result is returned unchanged.
     */
    @ResponseBody
    @RequestMapping(value = "/tables/fields/transfer/names", method = RequestMethod.POST)
    public FineRespond getTableTransferInfo(@RequestBody TableNamesRequestBean tableNamesBean, HttpServletRequest req) throws Exception {
        return FineRespond.success(getTableService().getTableTransferInfo(tableNamesBean));
    }


    /**
     * The consanguinity (usage) information is computed for the caller's authority, so different
     * users may see different results for the same table.
     */
    @ResponseBody
    @RequestMapping(value = "/tables/{tableName}/usage", method = RequestMethod.GET)
    public FineRespond getTableUsage(@FinePathVariable("tableName") String tableName, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        TableConsanguinityInfo tableConsanguinityInfo = getTableService().getTableConsanguinityInfo(tableName, authorityUser);
        return FineRespond.success(tableConsanguinityInfo);
    }

    /**
     * Relations come back as a map keyed by string, filtered by the caller's authority in the
     * table service.
     */
    @ResponseBody
    @RequestMapping(value = "/tables/{tableName}/relationship", method = RequestMethod.GET)
    public FineRespond getTableRelationship(@FinePathVariable("tableName") String tableName, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        Map<String, SimpleRelationBean> simpleRelationMap = getTableService().getSimpleRelationForTable(tableName, authorityUser);
        return FineRespond.success(simpleRelationMap);
    }

    /**
     * Same authority-scoped lookup as the relationship endpoint, but the result is a
     * RelationViewBean rather than a map.
     */
    @ResponseBody
    @RequestMapping(value = "/tables/{tableName}/relations", method = RequestMethod.GET)
    public FineRespond getTableRelation(@FinePathVariable("tableName") String tableName, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        RelationViewBean relationViewBean = getTableService().getRelationsByTableName(tableName, authorityUser);
        return FineRespond.success(relationViewBean);
    }

    /**
     * Each table's name and transfer name pair is copied into a response bean, keeping list order.
     * No user authority is applied at this layer.
     */
    @ResponseBody
    @RequestMapping(value = "/tables/names", method = RequestMethod.GET)
    public FineRespond getTablesName(HttpServletRequest req) throws Exception {
        List<SimpleTableNameBean> tablesName = getDashboardTableService().getAllTableNamesAndTransferNames();
        List<SimpleTableNameResponseBean> responseBeans = tablesName.stream().map(i -> SimpleTableNameResponseBean.create(i.getTableName(), i.getTransferName())).collect(Collectors.toList());
        return FineRespond.success(responseBeans);
    }

    /**
     * Two independent checks are combined: whether the table takes part in a relation, and whether
     * the current context has authority on it. FineTableUtils.hasAuthority is given only the table
     * name, not the request.
     */
    @ResponseBody
    @RequestMapping(value = "/check/table/{tableName}/relation/status", method = RequestMethod.GET)
    public FineRespond checkTableRelationAndAuthority(@FinePathVariable("tableName") String tableName, HttpServletRequest req) throws Exception {
        boolean relation = getRelationService().checkTableRelation(tableName);
        TableEditStatusResponseBean responseBean = TableEditStatusResponseBean.create(relation, FineTableUtils.hasAuthority(tableName));
        return FineRespond.success(responseBean);
    }

    /**
     * The path table name is unused; the session bean decides which table is queried. Its lockBy
     * is overwritten with the logged-in user's name first, so the status reflects the server-side
     * identity.
     */
    @ResponseBody
    @RequestMapping(value = "/tables/{tableName}/status", method = RequestMethod.POST)
    public FineRespond getTableStatus(@RequestBody TableSessionBean sessionBean, @FinePathVariable("tableName") String tableName, HttpServletRequest req) throws Exception {
        updateTableSessionBeanUserName(sessionBean, req);
        TableStatusBean tableStatusBean = getTableLockService().getTableStatus(sessionBean);
        return FineRespond.success(tableStatusBean);

    }

    /**
     * The order matters. The lock owner is stamped from the login first, then this HTTP session id
     * is registered with SessionBasedCacheManager before releaseCache runs. After that the table
     * lock is released and the pending new-table name for this path value is deleted.
     */
    @ResponseBody
    @RequestMapping(value = "/tables/{tableName}/unlock", method = RequestMethod.POST)
    public FineRespond unLockTable(@RequestBody TableSessionBean sessionBean, @FinePathVariable("tableName") String tableName, HttpServletRequest req) throws Exception {
        updateTableSessionBeanUserName(sessionBean, req);
        SessionBasedCacheManager.registerSessionId(req.getSession().getId());
        getAnalysisTableService().releaseCache();
        getTableLockService().unlockTable(sessionBean);
        FineTableUtils.deleteNewTableName(tableName);
        return FineRespond.success();
    }

    /**
     * The {sessionId} path value is bound to a parameter named tableName and never read. The
     * session bean, after its lockBy is stamped, is what the lock service uses to end the session.
     */
    @ResponseBody
    @RequestMapping(value = "/tab/{sessionId}/shutdown", method = RequestMethod.POST)
    public FineRespond shutdownTableSession(@RequestBody TableSessionBean sessionBean,
                                            @FinePathVariable("sessionId") String tableName,
                                            HttpServletRequest req) throws Exception {
        updateTableSessionBeanUserName(sessionBean, req);
        getTableLockService().unlockSession(sessionBean);
        return FineRespond.success();
    }

    /**
     * Any lockBy value the client put in the body is replaced with the user name from the
     * request's login. Lock ownership therefore always follows the authenticated user, and this
     * throws FineEngineException if the user cannot be constructed.
     */
    private void updateTableSessionBeanUserName(TableSessionBean sessionBean, HttpServletRequest req) throws FineEngineException {
        sessionBean.setLockBy(getFineUserInfoService().construct(req).getInfo().getUserName());
    }

    /**
     * This checks only table usage through the table service. Relations are not counted; the
     * "anywhere" variant below adds them.
     */
    @ResponseBody
    @RequestMapping(value = "/table/{tableName}/used", method = RequestMethod.GET)
    public TableUsedStatusResponseBean checkTableIsUsed(@FinePathVariable("tableName") String tableName) throws Exception {
        boolean used = getTableService().checkTableIsUsed(tableName);
        return TableUsedStatusResponseBean.create(used);
    }

    /**
     * The result is true if the table is used, or if the relation service returns a non-empty
     * relation list containing it. For example, an unused table that still takes part in one
     * relation reports as used.
     */
    @ResponseBody
    @RequestMapping(value = "/table/{tableName}/used/anywhere", method = RequestMethod.GET)
    public TableUsedStatusResponseBean checkTableIsUsedAnyWhere(@FinePathVariable("tableName") String tableName) throws Exception {
        boolean tableUsed = getTableService().checkTableIsUsed(tableName);
        boolean relationUsed = CollectionUtils.isNotEmpty(getRelationService().getAllTableRelationWithTable(tableName));
        return TableUsedStatusResponseBean.create(tableUsed || relationUsed);
    }


    /**
     * Package and table space are looked up separately from the two id and name lists in the
     * request. Both maps are then combined into one response bean.
     */
    @ResponseBody
    @RequestMapping(value = "/space/select", method = RequestMethod.POST)
    public FineRespond getSpaceInfo(@RequestBody PackageIdTableNameListRequestBean spaceNames, HttpServletRequest req) throws Exception {
        Map<String, SpaceResultBean> packageSpaceInfo = getTableUpdateService().getPackageSpaceInfo(spaceNames.getPackIdList());
        Map<String, SpaceResultBean> tableSpaceInfo = getTableUpdateService().getTableSpaceInfo(spaceNames.getTableNameList());
        UpdateSpaceInfoResponseBean responseBean = UpdateSpaceInfoResponseBean.create(packageSpaceInfo, tableSpaceInfo);
        return FineRespond.success(responseBean);
    }

    /**
     * The package holding the table is resolved for the caller's authority and returned as the
     * payload.
     */
    @ResponseBody
    @RequestMapping(value = "/{tableName}/pack", method = RequestMethod.GET)
    public FineRespond getPackageByTableName(@FinePathVariable("tableName") String tableName, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        return FineRespond.success(getPackageService().getPackageByTableName(tableName, authorityUser));
    }

    /**
     * Returns the package and the table together in one SimplePackageTableBean, scoped by the
     * caller's authority.
     */
    @ResponseBody
    @RequestMapping(value = "/pack/tables/{tableName}", method = RequestMethod.GET)
    public FineRespond getPackageAndTableByTableName(@FinePathVariable("tableName") String tableName, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        SimplePackageTableBean packageTableBean = getPackageService().getPackageAndTableByTableName(tableName, authorityUser);
        return FineRespond.success(packageTableBean);
    }

    /**
     * The payload is whatever the table service reports about the caller's right to save this
     * table. It comes wrapped in success even when that right is absent.
     */
    @ResponseBody
    @RequestMapping(value = "/pack/tables/{tableName}/check", method = RequestMethod.GET)
    public FineRespond checkTableSaveAuth(@FinePathVariable("tableName") String tableName, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        return FineRespond.success(getTableService().checkTableSaveAuth(tableName, authorityUser));
    }

    /**
     * The table's position is resolved for the caller's authority and returned inside a success
     * response.
     */
    @ResponseBody
    @RequestMapping(value = "/pack/tables/{tableName}/position", method = RequestMethod.GET)
    public FineRespond getTablePosition(@FinePathVariable("tableName") String tableName, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        return FineRespond.success(getTableService().getTablePosition(tableName, authorityUser));
    }

    /**
     * Both table names come from the path. The relation service's list is returned unmodified as
     * the success payload, and no user authority is resolved.
     */
    @ResponseBody
    @RequestMapping(value = "/tables/{tableName}/path/{currentTable}", method = RequestMethod.GET)
    public FineRespond getTablePaths(@FinePathVariable("tableName") String tableName, @FinePathVariable("currentTable") String currentTableName, HttpServletRequest req) throws Exception {
        // Relation paths are computed between the two named tables.
        List<SimpleRelationPath> paths = getRelationService().getPrimaryTableRelationPathWithoutSelectTable(tableName, currentTableName);
        return FineRespond.success(paths);
    }

    /**
     * The search is limited to one package, the request's current package, wrapped in a
     * single-element list. The declared return type is Object, but every path returns a
     * FineRespond.
     */
    @ResponseBody
    @RequestMapping(value = "/pack/result/fields", method = RequestMethod.POST)
    public Object getPackResultFields(@RequestBody PackageSearchRequestBean searchInfo,
                                      HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        List<String> packIds = Collections.singletonList(searchInfo.getCurrentPackage());
        TableFieldsSearchResultBean result = getTableService().getTableFieldsSearchResult(authorityUser, packIds, searchInfo.getKeyword());
        return FineRespond.success(result);

    }

    /**
     * A new formula collection is created on each call. The descriptions use the client locale
     * taken from the request, unlike the analysis template, which uses the server locale.
     */
    @ResponseBody
    @RequestMapping(value = "/formula/all", method = RequestMethod.POST)
    public FineRespond getAllFormula(HttpServletRequest req) throws Exception {
        FormulaAllFunctionBean formulaJs = new SpiderFormulaCollection().getFormulaDescription(ProviderFactory.INSTANCE.getInternationalProvider().getClientLocale(req));
        return FineRespond.success(formulaJs);
    }

    /**
     * The group service lists the groups this table may be moved into, given the caller's
     * authority, and the list is returned as the payload.
     */
    @ResponseBody
    @RequestMapping(value = "/tables/{tableName}/move/list", method = RequestMethod.GET)
    public FineRespond getTableMovableList(@FinePathVariable("tableName") String tableName, HttpServletRequest request) throws Exception {
        UserAuthority authorityUser = getFineUserInfoService().getUserAuthority(request);
        List<SimpleGroupBean> ret = getGroupService().getTableMovableGroupList(tableName, authorityUser);
        return FineRespond.success(ret);
    }
}
