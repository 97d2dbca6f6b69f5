/*
 * Declares the business table operations of one engine: adding, updating, removing, renaming and
 * switching tables, field labels, handover info, existence checks and many lookups. Writes that
 * change tables mostly return a TableChangeResultDTO, while renames return a boolean. Lookups come
 * in variants: by table name or by field id, with or without fields, and checked or WithoutAuth.
 * Single results are Optional.
 */
package com.solberix.common.api.cell;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelSettingBean;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.TableChangeResultDTO;
import com.solberix.common.api.vo.table.TableNameDependenceInfo;
import com.solberix.common.api.vo.table.handover.HandOverTableInfoVO;
import com.solberix.common.api.vo.table.handover.HandOverTableUpdateVO;
import com.solberix.common.api.vo.table.handover.TableInfoFilter;
import com.solberix.common.api.vo.table.parameter.ParameterVO;
import com.solberix.common.api.vo.table.valid.ValidTableQueueVO;
import com.solberix.common.exception.FineEngineException;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Reads and changes the business tables of one engine. Methods without an authority skip the permission checks.
 */
public interface TableCell {

    /**
     * Tables arrive grouped by package id in one map, so one call can add to several packages.
     */
    TableChangeResultDTO addTables(Map<String, List<FineBusinessTable>> packIdTableMaps, UserAuthority authorityUser) throws FineEngineException;

    TableChangeResultDTO updateTables(List<FineBusinessTable> needUpdateTables, UserAuthority authorityUser) throws FineEngineException;

    TableChangeResultDTO removeTable(String tableName, UserAuthority authorityUser) throws FineEngineException;

    boolean renameTable(String tableName, String newName, UserAuthority authorityUser) throws FineEngineException;

    TableChangeResultDTO triggerTableStatus(FineBusinessTable table, UserAuthority authorityUser) throws FineEngineException;

    TableChangeResultDTO updateTableFieldTransferName(FineBusinessTable table, UserAuthority authorityUser) throws FineEngineException;

    /**
     * The comment update runs without an authority and returns a boolean instead of a result
     * object.
     */
    boolean updateTableCommentWithoutAuth(String tableName, String comment) throws FineEngineException;

    /**
     * Field labels are set and read per table, with no authority.
     */
    boolean setFieldLabel(String tableName, FieldLabelSettingBean labelSettingBean) throws FineEngineException;

    Optional<FieldLabelSettingBean> getFieldLabel(String tableName) throws FineEngineException;

    /**
     * Declares no exception, unlike the other writes here.
     */
    boolean updateTableValidCheckQueue(ValidTableQueueVO queueVO);

    /**
     * Both filters take the same TableInfoFilter and return sets of HandOverTableInfoVO; only the
     * second skips authority.
     */
    Set<HandOverTableInfoVO> filterHandOverTableInfo(TableInfoFilter confFilter) throws FineEngineException;

    Set<HandOverTableInfoVO> filterSimpleTableInfoWithoutAuth(TableInfoFilter confFilter) throws FineEngineException;

    /**
     * Applies a batch of handover updates without any authority and reports through a
     * TableChangeResultDTO.
     */
    TableChangeResultDTO updateHandOverTableInfo(List<HandOverTableUpdateVO> tableUpdateVOS) throws FineEngineException;

    /**
     * isTableExist takes no authority, even though a WithoutAuth twin sits below it.
     */
    boolean isTableExist(String tableName) throws FineEngineException;

    boolean isTableExistWithoutAuth(String tableName) throws FineEngineException;

    boolean isUsedByAnalysisTable(String tableName) throws FineEngineException;

    Optional<FineBusinessTable> getSingleTable(String tableName, UserAuthority authorityUser) throws FineEngineException;

    Optional<FineBusinessTable> getSingleTableWithoutAuth(String tableName) throws FineEngineException;

    Optional<FineBusinessTable> getSingleTableWithoutFieldsWithoutAuth(String tableName) throws FineEngineException;

    /**
     * The by-field-id lookups mirror the by-name ones: checked, WithoutAuth, and WithoutAuth
     * without fields.
     */
    Optional<FineBusinessTable> getSingleTableByFineFieldId(String fineFieldId, UserAuthority authorityUser) throws FineEngineException;

    Optional<FineBusinessTable> getSingleTableByFineFieldIdWithoutAuth(String fineFieldId) throws FineEngineException;

    Optional<FineBusinessTable> getSingleTableByFineFieldIdWithoutFieldsWithoutAuth(String fineFieldId) throws FineEngineException;

    List<FineBusinessTable> getAllTableWithoutAuth() throws FineEngineException;

    List<FineBusinessTable> getAllTablesWithoutFieldWithoutAuth() throws FineEngineException;

    /**
     * Package-scoped reads; the WithoutFields and DataAnalysisAvailable forms still take the
     * user's authority.
     */
    List<FineBusinessTable> getAllTablesByPackId(String packId, UserAuthority authorityUser) throws FineEngineException;

    List<FineBusinessTable> getAllTablesByPackIdWithoutAuth(String packId) throws FineEngineException;

    List<FineBusinessTable> getAllTablesWithoutFieldsByPackId(String packId, UserAuthority authorityUser) throws FineEngineException;

    List<FineBusinessTable> getAuthorityEditAvailableTableByPackageIdWithoutAuth(String packageId) throws FineEngineException;

    List<FineBusinessTable> getDataAnalysisAvailableTablesByPackId(String packId, UserAuthority authorityUser) throws FineEngineException;

    /**
     * Fetches fields for several tables in one call, returning field lists keyed by string.
     */
    Map<String, List<FineBusinessField>> getTableFields(List<String> tableNames, UserAuthority authorityUser) throws FineEngineException;

    /**
     * Takes a whole table object and no authority.
     */
    List<FineBusinessField> createFieldsFromDatasource(FineBusinessTable table) throws FineEngineException;

    /**
     * Transfer-name maps for all tables, or for one table's fields; both skip authority.
     */
    Map<String, String> getTableTransferNameMapWithoutAuth() throws FineEngineException;

    Map<String, String> getFieldTransferNameMapWithoutAuth(String tableName) throws FineEngineException;

    Optional<String> getTransferNameWithoutAuth(String tableName) throws FineEngineException;

    Set<ParameterVO> getAllSQLParameter(UserAuthority authorityUser) throws FineEngineException;

    /**
     * Returns a Supplier rather than the info itself. This call may throw, while the Supplier's
     * get declares no checked exception.
     */
    Supplier<TableNameDependenceInfo> getTableDependenceSupplier() throws FineEngineException;

    /**
     * Takes an authority; getAllTablesWithoutFieldWithoutAuth is its unchecked twin.
     */
    List<FineBusinessTable> getAllTableWithoutField(UserAuthority authorityUser) throws FineEngineException;

    /**
     * Looks up one field by field id alone and returns Optional.
     */
    Optional<FineBusinessField> getBusinessFieldWithoutAuth(String fineFieldId) throws FineEngineException;
}
