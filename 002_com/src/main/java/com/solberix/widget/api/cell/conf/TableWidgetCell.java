/*
 * Adds, removes, renames and updates business tables and their fields, and reads tables, transfer
 * names, SQL parameters and field labels. Most table changes report a TableChangeResultDTO rather
 * than a boolean. Reads again split into user-checked and WithoutAuth forms. Some reads leave out
 * field data, such as getSingleTableWithoutFieldsWithoutAuth and
 * getAllTablesWithoutFieldWithoutAuth, for callers that need only table-level information.
 */
package com.solberix.widget.api.cell.conf;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelSettingBean;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.TableChangeResultDTO;
import com.solberix.common.api.vo.table.TableNameDependenceInfo;
import com.solberix.common.api.vo.table.handover.HandOverTableInfoVO;
import com.solberix.common.api.vo.table.handover.TableInfoFilter;
import com.solberix.common.api.vo.table.parameter.ParameterVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

public interface TableWidgetCell {
    /**
     * Tables arrive grouped under String keys, so several packages can be filled in one call, and
     * a single result comes back for the whole batch.
     */
    TableChangeResultDTO addTables(Map<String, List<FineBusinessTable>> packageTables, FineAuthorityUser user) throws FineEngineException;

    TableChangeResultDTO removeTable(String tableName, FineAuthorityUser user) throws FineEngineException;

    TableChangeResultDTO triggerTableStatus(FineBusinessTable status, FineAuthorityUser user) throws FineEngineException;

    TableChangeResultDTO updateTableFieldTransferName(FineBusinessTable table, FineAuthorityUser user) throws FineEngineException;

    /**
     * Unlike the other table changes, a rename takes the table name and the new transfer name as
     * plain strings and returns only a boolean.
     */
    boolean renameTable(String tableName, String transferName, FineAuthorityUser user) throws FineEngineException;

    TableChangeResultDTO updateTables(List<FineBusinessTable> tables, FineAuthorityUser user) throws FineEngineException;

    /**
     * Returns a Supplier, so building the dependence info waits until get is called, and each get
     * may reflect the configuration at that moment.
     */
    Supplier<TableNameDependenceInfo> getTableDependenceSupplier() throws FineEngineException;

    List<FineBusinessTable> getAllTablesByPackId(String packId, FineAuthorityUser user) throws FineEngineException;

    List<FineBusinessTable> getAllTablesByPackIdWithoutAuth(String packId) throws FineEngineException;

    Optional<FineBusinessTable> getSingleTable(String tableName, FineAuthorityUser user) throws FineEngineException;

    Optional<FineBusinessTable> getSingleTableWithoutAuth(String tableName) throws FineEngineException;

    Optional<FineBusinessTable> getSingleTableWithoutFieldsWithoutAuth(String tableName) throws FineEngineException;

    List<FineBusinessTable> getAllTablesWithoutFieldWithoutAuth() throws FineEngineException;

    /**
     * Gives the field-level map for one table, while getTableTransferNameMapWithoutAuth gives the
     * table-level map for all tables at once.
     */
    Map<String, String> getFieldTransferNameMapWithoutAuth(String tableName) throws FineEngineException;

    Optional<String> getTransferNameWithoutAuth(String tableName) throws FineEngineException;

    Map<String, String> getTableTransferNameMapWithoutAuth() throws FineEngineException;

    boolean isTableExistWithoutAuth(String tableName) throws FineEngineException;

    Optional<FineBusinessTable> getSingleTableByFineFieldId(String fineFieldId, FineAuthorityUser user) throws FineEngineException;

    Optional<FineBusinessTable> getSingleTableByFineFieldIdWithoutAuth(String fineFieldId) throws FineEngineException;

    Set<ParameterVO> getAllSQLParameter(FineAuthorityUser user) throws FineEngineException;

    boolean isUsedByAnalysisTable(String tableName) throws FineEngineException;

    /**
     * Fetches fields for many tables in one call and returns them grouped in a map keyed by
     * String.
     */
    Map<String, List<FineBusinessField>> getTableFields(List<String> tableNames, FineAuthorityUser user) throws FineEngineException;

    List<FineBusinessTable> getAuthorityEditAvailableTableByPackageIdWithoutAuth(String packId) throws FineEngineException;

    List<FineBusinessTable> getAllTableWithoutAuth() throws FineEngineException;

    Set<HandOverTableInfoVO> filterSimpleTableInfoWithoutAuth(TableInfoFilter tableInfoFilter) throws FineEngineException;

    Optional<FieldLabelSettingBean> getFieldLabel(String fieldId) throws FineEngineException;

    boolean setFieldLabel(String fieldId, FieldLabelSettingBean fieldLabelSettingBean) throws FineEngineException;


}
