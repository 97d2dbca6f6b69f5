/*
 * Adapts the decision platform to the BI engines by answering questions about reports, tables,
 * sharing, migration, search and resource handover. Report lookups go to the dashboard report
 * index cell, or to the ReportIndexController unwrapped from BiSystemContext for the session-open
 * variants. Per-engine work loops over the map from FineDecisionAdaptProviderFactory or the
 * WidgetCellCreator provider list. Most loops log a failing engine and move on to the next one, so
 * results can be partial rather than failing as a whole. Handover runs in a fixed order: the admin
 * check, then reports, then tables engine by engine, then the overall success flag.
 */
package com.solberix.provider.impl.decision;

import com.solberix.burger.api.bean.configuration.group.SimpleGroupBean;
import com.solberix.burger.api.bean.configuration.search.PackageTableSearchResultBean;
import com.solberix.burger.api.bean.configuration.search.SearchEngineGroupBean;
import com.solberix.common.api.vo.search.PackageTableSearchResultVO;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.FineExcelBusinessTable;
import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.dashboard.FineReportAbsentException;
import com.solberix.common.exception.conf.dashboard.FineReportLockedException;
import com.solberix.common.exception.conf.migrate.FineResourceExportException;
import com.solberix.common.exception.conf.pack.FinePackageAbsentException;
import com.solberix.common.exception.conf.table.FineTableLockedException;
import com.solberix.common.exception.execute.FineExecuteException;
import com.solberix.common.exception.platform.FineUserExecuteException;
import com.solberix.dashboard.api.FineReportEntryType;
import com.solberix.dashboard.api.bean.report.ReportFullNameBean;
import com.solberix.dashboard.api.bean.report.RespondReportBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.cell.ReportIndexCell;
import com.solberix.dashboard.api.cell.ReportTableCell;
import com.solberix.dashboard.api.response.report.dashboard.ReportWidgetInfoBean;
import com.solberix.dashboard.api.service.FineDashBoardOpenService;
import com.solberix.dashboard.api.service.FineDashBoardService;
import com.solberix.dashboard.api.service.FineReportIndexService;
import com.solberix.dashboard.api.service.ShareService;
import com.solberix.dashboard.impl.service.helper.ReportIndexConverter;
import com.solberix.dashboard.impl.service.search.SearchResultHelper;
import com.solberix.dashboard.share.ShareContext;
import com.solberix.dashboard.share.ShareIndex;
import com.solberix.foundation.api.bean.handover.ResourceForHandoverBean;
import com.solberix.foundation.api.bean.handover.ResourceHandoverBean;
import com.solberix.foundation.api.bean.handover.ResourceHandoverResultBean;
import com.solberix.foundation.api.bean.handover.SimpleResourceBean;
import com.solberix.foundation.api.bean.handover.TableHandoverResultBean;
import com.solberix.foundation.api.service.FineService;
import com.solberix.foundation.api.service.context.BaseContext;
import com.solberix.migration.api.MigrationImportContext;
import com.solberix.migration.api.MigrationResult;
import com.solberix.migration.api.resource.ReportResource;
import com.solberix.migration.api.resource.TableResource;
import com.solberix.provider.api.decision.FineDecisionAdaptBIProvider;
import com.solberix.provider.api.decision.FineDecisionAdaptEngineProvider;
import com.solberix.provider.api.decision.FineDecisionAdaptProviderFactory;
import com.solberix.provider.impl.context.BaseContextHelper;
import com.solberix.utils.CollectionUtils;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.api.cell.user.AuthorityUserCreator;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.solberix.widget.api.vo.EngineVO;
import com.fr.decision.authority.data.User;
import com.fr.decision.solberix.BiSystemContext;
import com.fr.decision.solberix.controller.ReportIndexController;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.json.JSONObject;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no fields, so every call works only on the globally reached cells, services, providers and
 * contexts.
 */
public class FineDecisionAdaptBIProviderImpl implements FineDecisionAdaptBIProvider {

    @Override
    public List<EngineVO> getEngineVOs() {
        // Collects one EngineVO per registered widget cell provider, in the order getCellProviders
        // returns them.
        List<EngineVO> engineVOS = new ArrayList<>();
        List<WidgetCellProvider> cellProviders = WidgetCellCreator.getCellProviders() ;
        for(WidgetCellProvider cellProvider : cellProviders) {
            // A provider whose getEngineVO throws is logged and skipped, so the list can be
            // shorter than the provider list; handover iterates this same list.
            try {
                engineVOS.add(cellProvider.getEngineVO());
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, "{} is error ! ", cellProvider.getClass().getName());
            }
        }
        return engineVOS;
    }


    @Override
    public List<ReportIndex> getAllReportIndexWhenSessionOpen() throws Exception {
        // The session-open variants all read through the ReportIndexController from
        // BiSystemContext instead of the dashboard cell.
        return getReportIndexControllerWhenSessionOpen().getAll();
    }

    @Override
    public ReportIndex getReportIndexByIdWhenSessionOpen(String reportId) throws Exception {
        return getReportIndexControllerWhenSessionOpen().getById(reportId);
    }

    @Override
    public List<ReportIndex> getAllReportIndexWhenSessionOpen(String userId) throws Exception {
        // Filters on the createBy column, so only reports created by the given user are returned.
        return getReportIndexControllerWhenSessionOpen()
                .find(QueryFactory.create().addRestriction(RestrictionFactory.eq("createBy", userId)));
    }

    @Override
    public List<ReportIndex> getChildReportIndexWhenSessionOpen(String reportId) throws Exception {
        // Filters on the pId column, returning the direct children of the given report or folder
        // only, not deeper descendants.
        return getReportIndexControllerWhenSessionOpen()
                .find(QueryFactory.create().addRestriction(RestrictionFactory.eq("pId", reportId)));
    }

    @Override
    public ReportFullNameBean getReportNameById(String reportId) throws FineEngineException {
        try {
            Optional<ReportIndex> optional = DashboardCellCreator.reportIndex().find(reportId);
            if (optional.isPresent()) {
                ReportIndex reportIndex = optional.get();
                // Stays empty for folders, so a folder's bean carries its name but an empty path
                // name.
                String reportRealName = "";
                String reportName = reportIndex.getName();
                if (!reportIndex.isFolder()) {
                    // Only non-folder entries get a full path name resolved through the report
                    // index cell.
                    reportRealName = getReportIndexCell().getReportFullPathNameByIndex(reportIndex);
                }
                ReportFullNameBean reportFullNameBean = new ReportFullNameBean();
                reportFullNameBean.setReportId(reportId);
                reportFullNameBean.setReportName(reportName);
                reportFullNameBean.setPathName(reportRealName);
                return reportFullNameBean;
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("decisionAdaptService.getReportNameById failed", e);
            throw new FineReportAbsentException(InterProviderFactory.getProvider().getLocText("BI-Foundation_Report_Absent_Without_ReportID") + ": " + reportId);
        }
        // Reached when the lookup returns an empty Optional; the message is the localized absent
        // text followed by ": " and the id.
        throw new FineReportAbsentException(InterProviderFactory.getProvider().getLocText("BI-Foundation_Report_Absent_Without_ReportID") + ": " + reportId);
    }

    private ReportIndexCell getReportIndexCell() {
        return DashboardCellCreator.reportIndex();
    }

    @Override
    public ReportIndex getReportIndexById(String reportId) throws FineEngineException{
        // The fetched service is not used further here; the lookup goes through the report index
        // cell.
        FineReportIndexService serviceBean = getServiceBean(FineReportIndexService.class);
        try {
            // An exception from the lookup is swallowed and falls through to the absent-report
            // exception below, exactly like an empty Optional.
            Optional<ReportIndex> optional = DashboardCellCreator.reportIndex().find(reportId);
            if(optional.isPresent()){
                return optional.get();
            }
        } catch (Exception e) {
        }
        throw new FineReportAbsentException(InterProviderFactory.getProvider().getLocText("BI-Foundation_Report_Absent_Without_ReportID") + ": " + reportId);
    }

    @Override
    public List<ReportIndex> getAllReportIndex() throws Exception {
        return DashboardCellCreator.reportIndex().findAll();
    }

    @Override
    public List<ReportIndex> getReportIndexesByPid(String id) throws Exception {
        return DashboardCellCreator.reportIndex().findReportIndexByPid(id);
    }

    @Override
    public boolean mountDir(String reportId, String dirId) throws Exception {
        // Both mountDir overloads and umountDir hand off to FineReportIndexService and return its
        // boolean unchanged.
        return getServiceBean(FineReportIndexService.class).mountDir(reportId, dirId);
    }

    @Override
    public boolean mountDir(Map<String, String> reportNodeMap) throws Exception {
        // The map form lets the service mount several reports at once, keyed as the service
        // expects.
        return getServiceBean(FineReportIndexService.class).mountDir(reportNodeMap);
    }

    @Override
    public boolean umountDir(String reportId, String dirId) throws Exception {
        return getServiceBean(FineReportIndexService.class).umountDir(reportId, dirId);
    }

    @Override
    public RespondReportBean openReport(
            String entryId, String reportId, String displayName, FineReportEntryType entryType, HttpServletRequest req,
            HttpServletResponse res) throws Exception {
        // The request and response are passed through untouched, so the service can read the
        // request and write the reply itself.
        FineDashBoardOpenService service = getServiceBean(FineDashBoardOpenService.class);

        return service.openReport(entryId, reportId, displayName, entryType, req, res);
    }

    private ReportIndexController getReportIndexControllerWhenSessionOpen() {
        // Unwrapped on every call rather than cached, so each call sees whatever controller the
        // system context currently holds.
        return BiSystemContext.getInstance().unWrap(ReportIndexController.class);
    }

    @Override
    public void saveShareInfo(ShareContext shareContext) {
        // Sharing is stored and read through ShareService with the same ShareContext, and this
        // class adds no logic of its own.
        ShareService shareService = getServiceBean(ShareService.class);
        shareService.saveShareInfo(shareContext);
    }

    @Override
    public ShareIndex getShareInfo(ShareContext shareContext) {
        ShareService shareService = getServiceBean(ShareService.class);
        return shareService.getShareInfo(shareContext);
    }

    private <T extends FineService> T getServiceBean(Class<T> serviceClass) {
        // Shared helper for every service lookup in this class; the type bound restricts it to
        // FineService implementations.
        return BaseContextHelper.getServiceBean(serviceClass);
    }

    @Override
    public TableResource getResourceByTableName(String tableName) throws FineEngineException {
        // The engine provider is chosen from the table name passed as the table id, and the export
        // runs with the current base context.
        return FineDecisionAdaptProviderFactory.getDecisionAdaptEngineProviderByTableId(tableName).exportTableResource(tableName, getServiceContext());
    }

    private BaseContext getServiceContext() {
        return BaseContextHelper.getBaseContext();
    }

    @Override
    public ReportResource getResourceByReportID(String reportId) throws FineResourceExportException, FinePackageAbsentException {
        // Tries each engine in map order until one recognizes the report id.
        Map<String, FineDecisionAdaptEngineProvider> providerMap = FineDecisionAdaptProviderFactory.getEngineProviders();
        for (Map.Entry<String, FineDecisionAdaptEngineProvider> entry : providerMap.entrySet()) {
            try {
                ReportResource reportResource = entry.getValue().getResourceByReportID(reportId, getServiceContext());
                // A null result means this engine does not own the report, so the next engine is
                // tried.
                if (null == reportResource) {
                    continue;
                }
                //匹配到
                return reportResource;
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error(e, e.getMessage());
            }
        }
        // Thrown when no engine returned a resource, whether each returned null or each threw.
        throw new FineResourceExportException("export report failed, reportId:" + reportId + ", error message: can't find reportIndex");
    }

    @Override
    public List<String> getDependentTablesByTableName(String tableName) {
        try {
            return FineDecisionAdaptProviderFactory.getDecisionAdaptEngineProviderByTableId(tableName)
                    .getDependentTablesByTableName(tableName);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "table not exist {}", tableName);
        }
        return new ArrayList<>();
    }

    private ReportTableCell getReportTableCell() {
        return DashboardCellCreator.reportTable();
    }

    @Override
    public List<String> getDependentTablesByReportID(String reportID) {
        // Starts from the tables the report uses directly.
        List<String> tablesUsedInReport = getReportTableCell().getReportUseTables(reportID);
        // A set removes tables reached through more than one path; the returned list's order is
        // therefore not tied to the input order.
        Set<String> all = new HashSet<>();
        tablesUsedInReport.forEach(t -> {
            all.add(t);
            // Each used table is added along with its own dependencies, for example used table T
            // with dependencies D1 and D2 adds T, D1 and D2.
            all.addAll(getDependentTablesByTableName(t));
        });
        Map<String, FineDecisionAdaptEngineProvider> providerMap =
                FineDecisionAdaptProviderFactory.getEngineProviders();
        //增加路径表
        for (Map.Entry<String, FineDecisionAdaptEngineProvider> providerEntry : providerMap.entrySet()) {
            try {
                all.addAll(providerEntry.getValue().getRelationTableInPath(tablesUsedInReport));
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error(e, e.getMessage());
            }
        }
        return new ArrayList<>(all);
    }

    @Override
    public List<MigrationResult> importTableMigrationResource(List<String> resourceStrings, MigrationImportContext context) {
        // Empty input (or whatever CollectionUtils treats as empty) returns a new empty list
        // without touching any provider.
        if (CollectionUtils.isEmpty(resourceStrings)) {
            return new ArrayList<>();
        }
        List<MigrationResult> results = new ArrayList<>();
        for (String resourceString : resourceStrings) {
            try {
                // The engine is picked per resource string from its engineType JSON field, so one
                // batch can mix engines.
                FineDecisionAdaptEngineProvider decisionAdaptEngineProvider = FineDecisionAdaptProviderFactory
                        .getDecisionAdaptEngineProvider(getTableEngineType(resourceString));
                if (null == decisionAdaptEngineProvider) {
                    // A missing provider is raised here only to be caught below, so that resource
                    // is logged and skipped like any other failure.
                    throw new FineExecuteException("null engine provider for import");
                }
                results.addAll(decisionAdaptEngineProvider.importTableMigrationResource(resourceString, context, getServiceContext()));
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error(e, "failed to import table");
            }
        }
        // Callbacks run only after every resource string has been imported, so a callback can rely
        // on all tables of the batch being present.
        for (MigrationResult migrationResult : results) {
            Object obj = migrationResult.getAttribute("callback");
            // Only attributes that are Suppliers are run; the supplied value is ignored and other
            // attribute types are left alone.
            if (obj instanceof Supplier) {
                Supplier supplier = (Supplier)obj;
                supplier.get();
            }
        }
        return results;
    }

    private String getTableEngineType(String resourceString) {
        JSONObject jo = new JSONObject(resourceString);
        // optString gives a default instead of throwing when engineType is absent; malformed JSON
        // still throws and is caught by the caller's loop.
        return jo.optString("engineType");
    }

    @Override
    public MigrationResult importReportMigrationResource(String resourceString, String reportFileString) {
        // Unlike the report export, this returns the first engine's answer that does not throw,
        // even if that answer is null.
        Map<String, FineDecisionAdaptEngineProvider> providerMap = FineDecisionAdaptProviderFactory.getEngineProviders();
        for (Map.Entry<String, FineDecisionAdaptEngineProvider> entry : providerMap.entrySet()) {
            try {
                FineDecisionAdaptEngineProvider engine = entry.getValue();
                return engine.importReportMigrationResource(resourceString, reportFileString, getServiceContext());
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error(e, e.getMessage());
            }
        }
        // Returned when the map is empty or every engine threw.
        return null;
    }

    @Override
    public boolean checkResourceConflict(String groupName, String packageName, String tableName) throws FinePackageAbsentException {
        // Conflict is decided by table name alone, checked against each engine in turn.
        Map<String, FineDecisionAdaptEngineProvider> providerMap =
                FineDecisionAdaptProviderFactory.getEngineProviders();
        for (Map.Entry<String, FineDecisionAdaptEngineProvider> providerEntry : providerMap.entrySet()) {
            try {
                boolean res = providerEntry.getValue().checkResourceConflict(tableName);
                // The first engine that reports a conflict ends the loop with true; an engine that
                // throws counts as no conflict from it.
                if (res) {
                    return true;
                }
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error(e, e.getMessage());
            }
        }
        return false;
    }

    @Override
    public List<SimpleGroupBean> getAllGroupInfo() {
        List<SimpleGroupBean> simpleGroupBeanList = new ArrayList<>();
        Map<String, FineDecisionAdaptEngineProvider> providerMap =
                FineDecisionAdaptProviderFactory.getEngineProviders();
        // Builds a two-level tree: one top-level group per engine with that engine's own groups
        // nested beneath it.
        for (Map.Entry<String, FineDecisionAdaptEngineProvider> entry : providerMap.entrySet()) {

            // 每一个engine都要创建一个SimpleGroupBean
            try {
                SimpleGroupBean engineGroup = createEngineGroup(entry.getValue());
                List<SimpleGroupBean> simpleGroupBeans = entry.getValue().getAllGroupInfoForUserTableConsiderEngineType();

                engineGroup.setGroups(simpleGroupBeans);
                simpleGroupBeanList.add(engineGroup);
            } catch (Exception e){
                // An engine whose group info fails is left out of the tree and logged by its map
                // key.
                FineLoggerFactory.getLogger().error(e, "{} is error ! ", entry.getKey());
            }
        }
        return simpleGroupBeanList;
    }

    private SimpleGroupBean createEngineGroup(FineDecisionAdaptEngineProvider provider) {
        SimpleGroupBean groupBean = new SimpleGroupBean();
        EngineVO engineVO = provider.getEngineVO();
        // The engine name becomes the group id, and the display name is the localized internal
        // name in the default locale.
        groupBean.setId(engineVO.getName());
        groupBean.setEditable(true);
        groupBean.setName(InterProviderFactory.getProvider().getLocText(engineVO.getInternalName()));
        return groupBean;
    }

    @Override
    public List<SearchEngineGroupBean<PackageTableSearchResultBean>> getAuthorityManagePackTableSearchResult(String keyword,
                                                                                                            int pageIndex) {
        // Search runs as the root user so that authority management sees every package and table
        // regardless of who asks.
        FineAuthorityUser authorityUser = AuthorityUserCreator.ROOT_USER_ID;
        List<SearchEngineGroupBean<PackageTableSearchResultBean>> results = new ArrayList<>();


        List<WidgetCellProvider> cellProviders = WidgetCellCreator.getCellProviders() ;
        for(WidgetCellProvider provider : cellProviders) {
            try {
                EngineVO engineVO = provider.getEngineVO();
                // Each widget cell provider searches its own engine; the keyword and page index
                // are passed unchanged.
                Optional<PackageTableSearchResultVO> packageTableSearchResultVO =
                        provider.search().searchAllSearchResultForAuthorityManage(authorityUser, keyword, pageIndex);
                PackageTableSearchResultBean packageTableSearchResultBean =
                        getPackageTableSearchResultBean(packageTableSearchResultVO, authorityUser, provider);
                // One group per provider is added even when its search found nothing, with an
                // empty result bean in that case.
                results.add(createSearchEngineGroup(engineVO, packageTableSearchResultBean, authorityUser));
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, "{} is error ! ", provider.getClass().getName());
            }
        }
        return results;
    }

    private PackageTableSearchResultBean getPackageTableSearchResultBean(
            Optional<PackageTableSearchResultVO> packageTableSearchResultVO,
            FineAuthorityUser authorityUser,
            WidgetCellProvider cellProvider) {
        PackageTableSearchResultBean result = new PackageTableSearchResultBean();
        if (packageTableSearchResultVO.isPresent()) {
            // The helper is built per provider and user, so conversions below resolve against that
            // engine and user.
            result = getSearchResult(packageTableSearchResultVO.get(), new SearchResultHelper(authorityUser, cellProvider));
        }
        return result;
    }

    private PackageTableSearchResultBean getSearchResult(PackageTableSearchResultVO packageTableSearchResultVO, SearchResultHelper searchResultHelper) {
        PackageTableSearchResultBean packageTableSearchResultBean = new PackageTableSearchResultBean();
        // The path maps are read only after the packages and table results have gone through the
        // same helper.
        packageTableSearchResultBean.setFindPackages(searchResultHelper.convert2SimplePackage(packageTableSearchResultVO.getFindPackages()));
        packageTableSearchResultBean.setMatchPackages(searchResultHelper.convert2SimplePackage(packageTableSearchResultVO.getMatchPackages()));
        packageTableSearchResultBean.setMatchTableResult(searchResultHelper.getTableResultBean(packageTableSearchResultVO.getMatchTableResult()));
        packageTableSearchResultBean.setFindTableResult(searchResultHelper.getTableResultBean(packageTableSearchResultVO.getFindTableResult()));
        packageTableSearchResultBean.setTableResultSize(packageTableSearchResultVO.getTableResultSize());
        packageTableSearchResultBean.setTableNameGroupPathMap(searchResultHelper.getTableNameGroupPathMap());
        packageTableSearchResultBean.setPackIdGroupPathMap(searchResultHelper.getPackIdGroupPathMap());
        return packageTableSearchResultBean;
    }

    private SearchEngineGroupBean<PackageTableSearchResultBean>
    createSearchEngineGroup(EngineVO engineVO, PackageTableSearchResultBean resultBean, FineAuthorityUser authorityUser) {
        SearchEngineGroupBean<PackageTableSearchResultBean> searchEngineGroupBean = new SearchEngineGroupBean<>();
        searchEngineGroupBean.setSearchResult(resultBean);
        searchEngineGroupBean.setId(engineVO.getName());
        // Localized with the search user's locale, unlike createEngineGroup, which uses the
        // provider's default locale.
        searchEngineGroupBean.setName(InterProviderFactory.getProvider().getLocText(authorityUser.getLocale(), engineVO.getInternalName()));
        return searchEngineGroupBean;
    }

    @Override
    public ResourceForHandoverBean getResourceForHandover(String handlerUserId, String userId) {
        // Reports and tables are gathered independently, so a failure on one side still leaves the
        // other filled.
        ResourceForHandoverBean resource = new ResourceForHandoverBean();
        try {
            List<ReportIndex> reportIndexsByUserId = getServiceBean(FineDashBoardService.class).getReportIndexsByUserId(userId);
            resource.setReportIndices(ReportIndexConverter.convert(reportIndexsByUserId));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("get report for handover error!", e);
        }
        Map<String, FineDecisionAdaptEngineProvider> engineProviders = FineDecisionAdaptProviderFactory.getEngineProviders();
        // A LinkedHashMap keeps engines in provider iteration order, keyed by engine name; an
        // engine that fails is left out.
        LinkedHashMap<String, List<SimpleResourceBean>> tableResourceMap = new LinkedHashMap<>();
        for (FineDecisionAdaptEngineProvider provider : engineProviders.values()) {
            try {
                tableResourceMap.put(provider.getEngineVO().getName(), provider.getResourceForHandover(handlerUserId, userId));
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error("get table for handover error!", e);
            }
        }
        resource.setTableResourceMap(tableResourceMap);
        return resource;
    }

    @Override
    public ResourceHandoverResultBean handoverResource(String handlerUserId, ResourceHandoverBean handoverBean, String sessionId) throws Exception {
        // Only ids in the admin list may hand over; anyone else gets a fresh result bean with no
        // flags set by this code.
        if (!FineUserUtils.getAdminUserIdList().contains(handlerUserId)) {
            FineLoggerFactory.getLogger().warn("only admin has authority to handover");
            return new ResourceHandoverResultBean();
        }
        return getResourceHandoverResult(handlerUserId, handoverBean, sessionId);
    }

    @NotNull
    private ResourceHandoverResultBean getResourceHandoverResult(String handlerUserId, ResourceHandoverBean handoverBean, String sessionId) throws Exception {
        ResourceHandoverResultBean result = new ResourceHandoverResultBean();
        // The sender may no longer exist, so a placeholder user is used rather than failing.
        User sender = getSender(handoverBean.getSender());
        User accepter = FineUserUtils.getUserByUserId(handoverBean.getAccepter());
        // The accepter, unlike the sender, must exist; a missing one aborts the handover with an
        // exception.
        if (accepter == null) {
            FineLoggerFactory.getLogger().error("can not get accepter!");
            throw new FineUserExecuteException("can not get accepter " + handoverBean.getAccepter());
        }
        // Fetched before reports are moved so that both the lock log and the table loop use the
        // same engine order.
        List<EngineVO> engineVOs = getEngineVOs();
        try {
            // Reports move first; a report lock stops the whole handover, so no tables are moved
            // after it.
            result.setReportHandoverResult(getServiceBean(FineDashBoardService.class).emigrateReport(sender, accepter, handoverBean.getReportIds()));
        } catch (FineReportLockedException e) {
            FineLoggerFactory.getLogger().error("handover report has lock", e);
            // Index 0 is passed because no engine has been processed yet at this point.
            logFailHandoverWhenLock(true, engineVOs, 0, handoverBean);
            result.setLocked(true);
            return result;
        }
        Map<String, FineDecisionAdaptEngineProvider> engineProviders = FineDecisionAdaptProviderFactory.getEngineProviders();
        LinkedHashMap<String, TableHandoverResultBean> tableHandoverResults = new LinkedHashMap<>();
        // The table map is keyed by engine name and must use the same names as the EngineVOs and
        // the provider map.
        LinkedHashMap<String, List<String>> tableMap = handoverBean.getTableMap();
        int size = engineVOs.size();
        // Engines are handled in getEngineVOs order; an engine absent from the table map is
        // skipped.
        for (int i = 0; i < size; i++) {
            EngineVO engineVO = engineVOs.get(i);
            String name = engineVO.getName();
            if (tableMap.containsKey(name)) {
                List<String> tableIds = tableMap.get(name);
                try {
                    // The provider is looked up by engine name, and the sender and accepter are
                    // passed as the raw ids from the bean.
                    tableHandoverResults.put(name, engineProviders.get(name).
                            handoverResource(handlerUserId, handoverBean.getSender(), handoverBean.getAccepter(), tableIds, sessionId));
                } catch (FineTableLockedException e) {
                    FineLoggerFactory.getLogger().error("handover table has lock", e);
                    logFailHandoverWhenLock(false, engineVOs, i, handoverBean);
                    result.setLocked(true);
                    break;
                }
            }
        }
        // The results are stored even after a lock, so the caller sees which engines finished.
        result.setTableHandoverResults(tableHandoverResults);
        setHandoverResult(result);
        return result;
    }

    private void logFailHandoverWhenLock(boolean reportLock, List<EngineVO> engineVOs, int index, ResourceHandoverBean handoverBean) {
        // The report tree is flattened first so that every nested report id appears in the log.
        if (reportLock) {
            List<String> reportIds = new ArrayList<>();
            getAllNodeInTree(reportIds, handoverBean.getReportIds());
            FineLoggerFactory.getLogger().error("report handover fail because has lock! reportIds: {}", reportIds);
        }
        LinkedHashMap<String, List<String>> tableMap = handoverBean.getTableMap();
        // Logs the requested tables of every engine that has an entry in the table map, whether or
        // not its handover was reached.
        for (EngineVO engineVO : engineVOs) {
            String name = engineVO.getName();
            if (tableMap.containsKey(name)) {
                FineLoggerFactory.getLogger().error("{} handover fail because has lock! tableNames: {}", name, tableMap.get(name));
            }
        }
    }

    /**
     * Flattens a nested id tree depth-first, each parent before its children; for a map that
     * iterates as r1 (child r2 with an empty map), then r3 (empty map), the list becomes r1, r2,
     * r3.
     */
    private void getAllNodeInTree(List<String> reportIds, Map<String, Map> reportIdTree) {
        for (String key : reportIdTree.keySet()) {
            reportIds.add(key);
            Map<String, Map> map = reportIdTree.get(key);
            // Entries whose child map CollectionUtils considers empty are leaves and stop the
            // recursion.
            if (CollectionUtils.isEmptyMap(map)) {
                continue;
            }
            getAllNodeInTree(reportIds, map);
        }
    }

    private void setHandoverResult(ResourceHandoverResultBean result) {
        // Without a report result, success is left untouched at whatever the bean starts with.
        if (result.getReportHandoverResult() == null) {
            return;
        }
        // Success needs all of these: no lock, a successful report move, and no failed tables in
        // any engine; for example, two engines with zero and one failed tables leave success
        // unset.
        if (!result.isLocked() && result.getReportHandoverResult().isSuccess()
                && result.getTableHandoverResults().values().stream()
                .allMatch(r -> CollectionUtils.isEmpty(r.getFailTables()))) {
            result.setSuccess(true);
        }
    }

    @NotNull
    private User getSender(String userId) {
        // Lookup errors are only logged, and a missing user is handled the same way as a failed
        // lookup.
        User sender = null;
        try {
            sender = FineUserUtils.getUserByUserId(userId);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("user not exist", e);
        }
        if (sender == null) {
            // The placeholder uses the raw id as both id and user name, so reports can still be
            // moved away from a deleted user.
            sender = new User();
            sender.setId(userId);
            sender.setUserName(userId);
        }
        return sender;
    }


    @Override
    public boolean isDataAnalysisTable(FineBusinessTable table) {
        // Only the two table types that carry a data-analysis flag can qualify; any other type,
        // and null, gives false.
        return (table instanceof FineAnalysisTable && ((FineAnalysisTable) table).isDataAnalysis())
                || (table instanceof FineExcelBusinessTable && ((FineExcelBusinessTable) table).isDataAnalysis());
    }

    @Override
    public List<ReportWidgetInfoBean> getWidgetInfoByReportId(String reportId, String userId) throws Exception {
        // Returns the dashboard's widget list for this report and user, as FineDashBoardService
        // builds it.
        return getServiceBean(FineDashBoardService.class).getDashboardWidgetList(reportId, userId);
    }

}
