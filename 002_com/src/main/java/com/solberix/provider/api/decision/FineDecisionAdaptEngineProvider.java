/*
 * Defines the per-engine contract: each implementation reports its EngineVO and answers lookups
 * that move between field, table, package and group ids. It also covers table and report
 * migration, authority grammar checks, group and package listings with or without a user, field
 * info, search, and resource handover. The factory keeps these implementations in a map keyed by
 * an engine type string. It can also reach them through relays that resolve a table, field,
 * package or group id to the matching implementation.
 */
package com.solberix.provider.api.decision;

import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBean;
import com.solberix.burger.api.bean.configuration.group.SimpleGroupBean;
import com.solberix.burger.api.bean.configuration.search.PackageTableSearchResultBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.grammar.GrammarCheckResultBean;
import com.solberix.burger.api.response.configuration.pack.PackageInfoResponseBean;
import com.solberix.burger.api.response.configuration.table.SimpleTableInfoBean;
import com.solberix.burger.api.response.dashboard.DashboardConfigTableFieldsResponseBean;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.migrate.FineResourceExportException;
import com.solberix.common.exception.conf.pack.FinePackageAbsentException;
import com.solberix.foundation.api.bean.handover.SimpleResourceBean;
import com.solberix.foundation.api.bean.handover.TableHandoverResultBean;
import com.solberix.foundation.api.service.context.BaseContext;
import com.solberix.foundation.api.structure.result.StringControlResult;
import com.solberix.migration.api.MigrationImportContext;
import com.solberix.migration.api.MigrationResult;
import com.solberix.migration.api.resource.ReportResource;
import com.solberix.migration.api.resource.TableResource;
import com.solberix.provider.impl.vo.FineBusinessTableWithFullPathInfoVO;
import com.solberix.widget.api.vo.EngineVO;
import com.fr.common.annotations.Careful;

import java.util.List;
import java.util.Map;
import java.util.Set;

@Careful
public interface FineDecisionAdaptEngineProvider {


    /**
     * Returns a single EngineVO, whereas the BI contract's getEngineVOs returns a list.
     */
    EngineVO getEngineVO();

    boolean isNoGroup(String packageId);

    /**
     * The id lookups chain: field id to table id, table id to field ids or a transfer name, and
     * package id to table ids.
     */
    String getFineTableIdByFineFieldId(String fineFieldId);

    String getTableTransferNameByFineTableId(String fineTableId);

    List<String> getFineFieldsIdByFineTableId(String tableId);

    List<String> getFineTablesIdByPackageId(String packageId);

    FineBusinessTable getTableByName(String tableName) throws FineEngineException;

    FineBusinessTable getTableByNameWithoutFields(String tableName) throws FineEngineException;

    FineBusinessTable getBusinessTableByFineFieldId(String fineFieldId) throws FineEngineException;

    /**
     * A varargs form, so callers may pass any number of table names, including none.
     */
    List<FineBusinessTable> getTablesByName(String... tableNames) throws FineEngineException;

    FineBusinessPackage getPackageByTableName(String tableName) throws FineEngineException;

    FinePackageGroup getGroupByPackageId(String packageId) throws FineEngineException;

    FineBusinessPackage getPackageById(String packageId) throws FineEngineException;

    FinePackageGroup getGroupById(String id) throws FineEngineException;

    List<FineBusinessTable> getAllTablesWithoutFields() throws FineEngineException;

    List<FineBusinessTable> getTableByPackageId(String packageId) throws FineEngineException;

    List<FineBusinessTable> getAuthorityEditAvailableTableByPackageId(String packageId) throws FineEngineException;

    Set<FineBusinessTable> getRelatedTablesByFieldId(String fieldId) throws FineEngineException;

    List<FinePackageGroup> getAllGroups() throws FineEngineException;

    List<FineBusinessPackage> getBusinessPackagesByGroupId(String groupId);

    /**
     * These two maps skip authority filtering, unlike the list lookups.
     */
    Map<String, FinePackageGroup> getAllGroupsMapWithoutAuth() throws FineEngineException;

    Map<String, FineBusinessPackage> getAllPackageMapWithoutAuth() throws FineEngineException;

    Set<FineBusinessField> getFieldsByIds(Set<String> ids);

    FineBusinessField getField(String fieldId) throws FineEngineException;

    /**
     * Reads string values of one column from the given table. The values start at rowStart and are
     * narrowed by the prefix, and the lookup may throw any Exception.
     */
    StringControlResult getColumnStringValue(String columnId, String tableName, int rowStart, String prefix)
            throws Exception;


    List<FinePackageGroup> getGroupsOfPackageById(String packageId) throws FineEngineException;

    /**
     * Takes a table id and a BaseContext, while the BI contract's getResourceByTableName takes a
     * table name with no context.
     */
    TableResource exportTableResource(String tableId, BaseContext baseContext) throws FineEngineException;

    /**
     * Same export as the BI contract's getResourceByReportID, but with a BaseContext added.
     */
    ReportResource getResourceByReportID(String reportId, BaseContext baseContext) throws FineResourceExportException,
            FinePackageAbsentException;

    List<String> getDependentTablesByTableName(String tableName);

    /**
     * Imports one table id and returns a list of results. The BI contract instead takes a list of
     * names and an import context.
     */
    List<MigrationResult> importTableMigrationResource(String tableId, MigrationImportContext importContext, BaseContext baseContext)
            throws FineEngineException;

    MigrationResult importReportMigrationResource(String reportId, String reportPath, BaseContext baseContext);


    /**
     * Collects into a set the table names related along the path of the given list, so duplicates
     * are merged.
     */
    Set<String> getRelationTableInPath(List<String> tableNameList);

    /**
     * Takes only a resource id, unlike the BI form, which also takes a parent id and item name.
     */
    boolean checkResourceConflict(String resourceId);

    GrammarCheckResultBean authorityInfoGrammarCheck(AuthFilterBean authFilterBean);

    /**
     * 获取BI的全部分组和有权限的分组
     *
     * @return 全部分组，包括没有权限的分组，但是那里面的权限没有边界
     */
    List<SimpleGroupBean> getAllGroupInfoForUserTableConsiderEngineType() throws Exception;

    /**
     * Like the no-argument form above, but scoped to an explicit engine type and user id, and it
     * includes the primary tables.
     */
    List<SimpleGroupBean> getAllGroupInfoConsiderEngineTypeWithPrimaryTables(String engineType, String userId) throws
            Exception;

    PackageInfoResponseBean getPackageTableInfoByPackId(String packId) throws FineEngineException;

    /**
     * The attached form adds a user id and an engine type to the plain package lookup above.
     */
    PackageInfoResponseBean getAttachedPackageTableInfoByPackId(String packId, String userID, String engineType)
            throws FineEngineException;

    SimpleTableInfoBean getOnlyFieldInfoByTableName(String tableName) throws FineEngineException;

    /**
     * Each WithAuth lookup repeats its plain counterpart and adds a user id.
     */
    SimpleTableInfoBean getOnlyFieldInfoByTableNameWithAuth(String tableName, String userId) throws FineEngineException;

    DashboardConfigTableFieldsResponseBean getPackageBeanByTableName(String tableName) throws FineEngineException;

    DashboardConfigTableFieldsResponseBean getPackageBeanByTableNameWithAuth(String tableName,
                                                                             String userId) throws FineEngineException;


    /**
     * Maps each requested id to its list of fields.
     */
    Map<String, List<FineBusinessField>> getTableFields(List<String> idList) throws FineEngineException;

    Map<String, List<FineBusinessField>> getTableFieldsWithAuth(List<String> idList, String userId) throws FineEngineException;


    /**
     * Takes a one-page int and a search key, unlike the BI search, which takes a page size.
     */
    PackageTableSearchResultBean getAttachedSearchResult(String packId, String userId, int page,
                                                         String searchKey) throws FineEngineException;

    List<FineBusinessTableWithFullPathInfoVO> getRelationTablesFullInfoByTableName(String tableName) throws FineEngineException;

    /**
     * @param packId 分包ID
     * @param userId userId
     * @return 资源
     * @throws FineEngineException 异常
     */
    List<SimpleResourceBean> getResourceForHandover(String packId, String userId) throws FineEngineException;

    /**
     * Hands the named resources of one package from the current user to another user, with a
     * token.
     */
    TableHandoverResultBean handoverResource(String packId, String curUserId, String handUserId, List<String> resourceName, String token) throws FineEngineException;

}
