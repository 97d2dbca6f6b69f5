/*
 * Declares the BI-level operations that the decision layer calls: listing engines, reading report
 * index entries, mounting and unmounting directories, and opening reports. It also covers share
 * info, exporting and importing tables and reports for migration, authority group and search
 * listings, and handing resources over between users. The factory holds one instance of this
 * contract, created eagerly and replaceable through its register overload, so callers reach it
 * only through the factory's getter.
 */
package com.solberix.provider.api.decision;

import com.solberix.burger.api.bean.configuration.group.SimpleGroupBean;
import com.solberix.burger.api.bean.configuration.search.PackageTableSearchResultBean;
import com.solberix.burger.api.bean.configuration.search.SearchEngineGroupBean;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.migrate.FineResourceExportException;
import com.solberix.common.exception.conf.pack.FinePackageAbsentException;
import com.solberix.dashboard.api.FineReportEntryType;
import com.solberix.dashboard.api.bean.report.ReportFullNameBean;
import com.solberix.dashboard.api.bean.report.RespondReportBean;
import com.solberix.dashboard.api.response.report.dashboard.ReportWidgetInfoBean;
import com.solberix.dashboard.share.ShareContext;
import com.solberix.dashboard.share.ShareIndex;
import com.solberix.foundation.api.bean.handover.ResourceForHandoverBean;
import com.solberix.foundation.api.bean.handover.ResourceHandoverBean;
import com.solberix.foundation.api.bean.handover.ResourceHandoverResultBean;
import com.solberix.migration.api.MigrationImportContext;
import com.solberix.migration.api.MigrationResult;
import com.solberix.migration.api.resource.ReportResource;
import com.solberix.migration.api.resource.TableResource;
import com.solberix.widget.api.vo.EngineVO;
import com.fr.decision.solberix.data.report.ReportIndex;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface FineDecisionAdaptBIProvider {


    List<EngineVO> getEngineVOs();


    /**
     * The report index lookups come in pairs: the WhenSessionOpen forms and the plain forms. Each
     * form declares its own checked exception, so callers must handle whichever one the chosen
     * form declares.
     */
    List<ReportIndex> getAllReportIndexWhenSessionOpen() throws Exception;

    ReportIndex getReportIndexByIdWhenSessionOpen(String id) throws Exception;

    /**
     * Overload of the no-argument form above that takes a root id and still returns a list.
     */
    List<ReportIndex> getAllReportIndexWhenSessionOpen(String rootId) throws Exception;

    List<ReportIndex> getChildReportIndexWhenSessionOpen(String id) throws Exception;

    /**
     * Unlike most lookups here, this and the next declare FineEngineException rather than
     * Exception.
     */
    ReportFullNameBean getReportNameById(String reportId) throws FineEngineException;

    ReportIndex getReportIndexById(String id) throws FineEngineException;

    List<ReportIndex> getAllReportIndex() throws Exception;

    List<ReportIndex> getReportIndexesByPid(String pid) throws Exception;

    /**
     * Mounts one file path under one virtual path and returns a boolean result.
     */
    boolean mountDir(String filePath, String virtualPath) throws Exception;

    /**
     * Map form of mountDir, for several path pairs in one call.
     */
    boolean mountDir(Map<String, String> mountInfo) throws Exception;

    /**
     * Takes the same path pair as the single-pair mountDir form.
     */
    boolean umountDir(String filePath, String virtualPath) throws Exception;

    /**
     * Receives the servlet request and response along with the report id, view type, size and
     * entry type.
     */
    RespondReportBean openReport(String id, String viewType, String reportSize, FineReportEntryType entryType, HttpServletRequest request,
                                 HttpServletResponse response) throws Exception;

    void saveShareInfo(ShareContext shareContext);

    ShareIndex getShareInfo(ShareContext shareContext);

    TableResource getResourceByTableName(String tableName) throws FineEngineException;

    /**
     * Declares two specific checked exceptions, so callers can tell an export failure from an
     * absent package.
     */
    ReportResource getResourceByReportID(String reportId) throws FineResourceExportException,
            FinePackageAbsentException;

    /**
     * The parameter is a single String despite its plural name, and a list of table names comes
     * back.
     */
    List<String> getDependentTablesByTableName(String tableNames);

    List<String> getDependentTablesByReportID(String reportID);

    /**
     * Imports a list of tables and returns a list of MigrationResult, while the report form below
     * takes one id and a path and returns one result.
     */
    List<MigrationResult> importTableMigrationResource(List<String> tableNames, MigrationImportContext importContext);

    MigrationResult importReportMigrationResource(String reportId, String reportPath);

    /**
     * Checks a resource id against a parent id and item name, and may throw
     * FinePackageAbsentException.
     */
    boolean checkResourceConflict(String resourceID, String parentID, String itemName) throws FinePackageAbsentException;

    /**
     * 获取权限管理的分组列表信息
     *
     * @return 分组信息列表
     */
    List<SimpleGroupBean> getAllGroupInfo() throws Exception;

    /**
     * Takes a search key and an int page size, and returns the results grouped as
     * SearchEngineGroupBean.
     */
    List<SearchEngineGroupBean<PackageTableSearchResultBean>> getAuthorityManagePackTableSearchResult(String searchKey, int pageSize);

    /**
     * The handover pair both take a token string alongside the user id or source user.
     */
    ResourceForHandoverBean getResourceForHandover(String userId, String token) throws Exception;

    ResourceHandoverResultBean handoverResource(String sourceUser, ResourceHandoverBean handoverInfo, String token) throws Exception;

    boolean isDataAnalysisTable(FineBusinessTable table);

    /**
     * Takes a report id and a dashboard string, and returns the widget info for that report.
     */
    List<ReportWidgetInfoBean> getWidgetInfoByReportId(String reportId, String dashboard) throws Exception;


}
