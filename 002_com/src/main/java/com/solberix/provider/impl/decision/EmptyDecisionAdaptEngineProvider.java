/*
 * Placeholder engine adapter that does no work. Every lookup, export, import and check returns
 * null or false, and handoverResource returns a newly constructed TableHandoverResultBean. None of
 * the declared checked exceptions is thrown and no argument is read, so callers get the same
 * answer for any input. Code that may receive this provider has to treat a null result as the
 * normal answer, not as an error.
 */
package com.solberix.provider.impl.decision;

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
import com.solberix.provider.api.decision.FineDecisionAdaptEngineProvider;
import com.solberix.provider.impl.vo.FineBusinessTableWithFullPathInfoVO;
import com.solberix.widget.api.vo.EngineVO;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmptyDecisionAdaptEngineProvider implements FineDecisionAdaptEngineProvider {
    /**
     * Returns null, so a caller gets no engine description from this provider.
     */
    @Override
    public EngineVO getEngineVO() {
        return null;
    }

    /**
     * Answers false for every group id, null included.
     */
    @Override
    public boolean isNoGroup(String groupId) {
        return false;
    }

    /**
     * This method and the next three id mappings return null, not an empty value. A caller walking
     * from a field to its table, or from a package to its tables, finds nothing.
     */
    @Override
    public String getFineTableIdByFineFieldId(String fineFieldId) {
        return null;
    }

    @Override
    public String getTableTransferNameByFineTableId(String tableName) {
        return null;
    }

    @Override
    public List<String> getFineFieldsIdByFineTableId(String tableName) {
        return null;
    }

    @Override
    public List<String> getFineTablesIdByPackageId(String packId) {
        return null;
    }

    /**
     * Returns null here and in the next two table lookups, whether or not fields are requested.
     * The declared FineEngineException is never thrown.
     */
    @Override
    public FineBusinessTable getTableByName(String tableName) throws FineEngineException {
        return null;
    }

    @Override
    public FineBusinessTable getTableByNameWithoutFields(String tableName) throws FineEngineException {
        return null;
    }

    @Override
    public FineBusinessTable getBusinessTableByFineFieldId(String fieldId) throws FineEngineException {
        return null;
    }

    /**
     * Ignores the varargs names and returns null, not an empty list, even when no names are
     * passed.
     */
    @Override
    public List<FineBusinessTable> getTablesByName(String... tableNames) throws FineEngineException {
        return null;
    }

    /**
     * Package and group lookups return null whether they go by table name or by id. A caller
     * cannot tell an unknown id from this empty provider.
     */
    @Override
    public FineBusinessPackage getPackageByTableName(String tableName) throws FineEngineException {
        return null;
    }

    @Override
    public FinePackageGroup getGroupByPackageId(String packId) throws FineEngineException {
        return null;
    }

    @Override
    public FineBusinessPackage getPackageById(String packageId) throws FineEngineException {
        return null;
    }

    @Override
    public FinePackageGroup getGroupById(String groupId) throws FineEngineException {
        return null;
    }

    /**
     * Returns null instead of an empty list, so a caller that iterates the result needs a null
     * check first.
     */
    @Override
    public List<FineBusinessTable> getAllTablesWithoutFields() throws FineEngineException {
        return null;
    }

    @Override
    public List<FineBusinessTable> getTableByPackageId(String packageId) throws FineEngineException {
        return null;
    }

    /**
     * Returns null for the authority-filtered table list, like the unfiltered one above, so no
     * table is offered as editable.
     */
    @Override
    public List<FineBusinessTable> getAuthorityEditAvailableTableByPackageId(String packageId) throws FineEngineException {
        return null;
    }

    /**
     * Computes no related tables from the field id; the set is null.
     */
    @Override
    public Set<FineBusinessTable> getRelatedTablesByFieldId(String fieldId) throws FineEngineException {
        return null;
    }

    @Override
    public List<FinePackageGroup> getAllGroups() throws FineEngineException {
        return null;
    }

    @Override
    public List<FineBusinessPackage> getBusinessPackagesByGroupId(String groupId) {
        return null;
    }

    /**
     * Returns null, not an empty map, for both maps keyed without authority checks.
     */
    @Override
    public Map<String, FinePackageGroup> getAllGroupsMapWithoutAuth() throws FineEngineException {
        return null;
    }

    @Override
    public Map<String, FineBusinessPackage> getAllPackageMapWithoutAuth() throws FineEngineException {
        return null;
    }

    /**
     * Returns null for any set of field ids, including an empty one.
     */
    @Override
    public Set<FineBusinessField> getFieldsByIds(Set<String> fieldIds) {
        return null;
    }

    @Override
    public FineBusinessField getField(String fieldId) throws FineEngineException {
        return null;
    }

    /**
     * Ignores the paging and keyword arguments and reads no column values for the user.
     */
    @Override
    public StringControlResult getColumnStringValue(String userId, String fieldId, int pageCount, String keyword) throws Exception {
        return null;
    }

    @Override
    public List<FinePackageGroup> getGroupsOfPackageById(String packageId) throws FineEngineException {
        return null;
    }

    /**
     * Table and report exports both yield null resources, and the context passed in is not used.
     */
    @Override
    public TableResource exportTableResource(String tableName, BaseContext context) throws FineEngineException {
        return null;
    }

    @Override
    public ReportResource getResourceByReportID(String reportId, BaseContext context) throws FineResourceExportException, FinePackageAbsentException {
        return null;
    }

    /**
     * Performs no dependency analysis and returns a null list for any table name.
     */
    @Override
    public List<String> getDependentTablesByTableName(String tableName) {
        return null;
    }

    /**
     * Imports do nothing. Both table and report imports return null, so no MigrationResult reports
     * success or failure.
     */
    @Override
    public List<MigrationResult> importTableMigrationResource(String resourceStrings, MigrationImportContext importContext, BaseContext context) throws FineEngineException {
        return null;
    }

    @Override
    public MigrationResult importReportMigrationResource(String resourceString, String reportFileString, BaseContext context) {
        return null;
    }

    /**
     * Returns null for any list of report tables, so no relation path tables are found.
     */
    @Override
    public Set<String> getRelationTableInPath(List<String> tablesUsedInReport) {
        return null;
    }

    /**
     * Always returns false, so a table name is never reported as conflicting with an existing
     * resource.
     */
    @Override
    public boolean checkResourceConflict(String tableName) {
        return false;
    }

    /**
     * Runs no grammar check on the filter bean; the result is null.
     */
    @Override
    public GrammarCheckResultBean authorityInfoGrammarCheck(AuthFilterBean filterBean) {
        return null;
    }

    /**
     * Both group info queries, with or without primary tables, return null.
     */
    @Override
    public List<SimpleGroupBean> getAllGroupInfoForUserTableConsiderEngineType() throws Exception {
        return null;
    }

    @Override
    public List<SimpleGroupBean> getAllGroupInfoConsiderEngineTypeWithPrimaryTables(String tableName, String userId) throws Exception {
        return null;
    }

    /**
     * Package table info is null whether attached or not, and the table name and user id are not
     * consulted.
     */
    @Override
    public PackageInfoResponseBean getPackageTableInfoByPackId(String packId) throws FineEngineException {
        return null;
    }

    @Override
    public PackageInfoResponseBean getAttachedPackageTableInfoByPackId(String packId, String tableName, String userId) throws FineEngineException {
        return null;
    }

    /**
     * Field info by table name is null with or without authority.
     */
    @Override
    public SimpleTableInfoBean getOnlyFieldInfoByTableName(String tableName) throws FineEngineException {
        return null;
    }

    @Override
    public SimpleTableInfoBean getOnlyFieldInfoByTableNameWithAuth(String tableName, String userId) throws FineEngineException {
        return null;
    }

    /**
     * Dashboard config fields by table name come back null in both the plain and the authority
     * variant.
     */
    @Override
    public DashboardConfigTableFieldsResponseBean getPackageBeanByTableName(String tableName) throws FineEngineException {
        return null;
    }

    @Override
    public DashboardConfigTableFieldsResponseBean getPackageBeanByTableNameWithAuth(String tableName, String userId) throws FineEngineException {
        return null;
    }

    /**
     * Returns null maps for both field lookups, so no table name in the list is mapped to fields.
     */
    @Override
    public Map<String, List<FineBusinessField>> getTableFields(List<String> tableNames) throws FineEngineException {
        return null;
    }

    @Override
    public Map<String, List<FineBusinessField>> getTableFieldsWithAuth(List<String> tableNames, String userId) throws FineEngineException {
        return null;
    }

    /**
     * 搜索库表下模糊匹配表
     *
     * @param tableName 当前表名
     * @param keyword   搜索关键字
     * @param pageIndex 页码
     * @param userId    用户id
     * @return 结果
     * @throws FineEngineException
     */
    @Override
    public PackageTableSearchResultBean getAttachedSearchResult(String tableName, String keyword, int pageIndex, String userId) throws FineEngineException {
        // Reads none of the documented parameters and builds no search result.
        return null;
    }

    /**
     * Builds no relation tables with full path info and returns null.
     */
    @Override
    public List<FineBusinessTableWithFullPathInfoVO> getRelationTablesFullInfoByTableName(String tableName) throws FineEngineException {
        return null;
    }

    /**
     * Lists no resources for handover for either user id.
     */
    @Override
    public List<SimpleResourceBean> getResourceForHandover(String handlerUserId, String userId) throws FineEngineException {
        return null;
    }

    /**
     * The only method here that returns a new object. It builds a default TableHandoverResultBean
     * without reading the sender, accepter, table ids or session, so nothing is handed over.
     */
    @Override
    public TableHandoverResultBean handoverResource(String handlerUserId, String sender, String accepter, List<String> tableIds, String sessionId) throws FineEngineException {
        return new TableHandoverResultBean();
    }
}
