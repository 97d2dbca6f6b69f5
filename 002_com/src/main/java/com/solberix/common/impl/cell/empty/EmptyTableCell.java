/*
 * Answers the table cell interface with no tables. Changes report TableChangeResultDTO.fail() or
 * false; lookups give empty Optionals, lists, sets and maps; existence tests give false. No
 * argument is read and nothing is kept, so repeated or reordered calls and null inputs all get the
 * same answers. The only answer that is not empty or a failure is the dependence supplier, which
 * makes a new TableNameDependenceInfo each time it is asked.
 */
package com.solberix.common.impl.cell.empty;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelSettingBean;
import com.solberix.common.api.cell.TableCell;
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

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Table cell of no engine: it holds no table; reads come back empty and changes fail.
 */
public class EmptyTableCell implements TableCell {

    @Override
    public TableChangeResultDTO addTables(Map<String, List<FineBusinessTable>> packIdTableMaps, UserAuthority authorityUser) throws FineEngineException {
        // Fails without reading the map, so no table reaches any package, even when the map is
        // empty or null.
        return TableChangeResultDTO.fail();
    }

    @Override
    public TableChangeResultDTO updateTables(List<FineBusinessTable> needUpdateTables, UserAuthority authorityUser) throws FineEngineException {
        // Fails for any list; no table is changed.
        return TableChangeResultDTO.fail();
    }

    @Override
    public TableChangeResultDTO removeTable(String tableName, UserAuthority authorityUser) throws FineEngineException {
        // Fails whatever the name; nothing is removed.
        return TableChangeResultDTO.fail();
    }

    @Override
    public boolean renameTable(String tableName, String newName, UserAuthority authorityUser) throws FineEngineException {
        // False for any pair of names, so later lookups by either name still find nothing.
        return false;
    }

    @Override
    public TableChangeResultDTO triggerTableStatus(FineBusinessTable table, UserAuthority authorityUser) throws FineEngineException {
        // Fails; no table status is switched.
        return TableChangeResultDTO.fail();
    }

    @Override
    public TableChangeResultDTO updateTableFieldTransferName(FineBusinessTable table, UserAuthority authorityUser) throws FineEngineException {
        // Fails; no field name is changed.
        return TableChangeResultDTO.fail();
    }

    @Override
    public boolean updateTableCommentWithoutAuth(String tableName, String comment) throws FineEngineException {
        // False; the comment is not stored.
        return false;
    }

    @Override
    public boolean setFieldLabel(String tableName, FieldLabelSettingBean labelSettingBean) throws FineEngineException {
        // False, and the bean is not kept, so a following getFieldLabel for the same table still
        // returns empty.
        return false;
    }

    @Override
    public Optional<FieldLabelSettingBean> getFieldLabel(String tableName) throws FineEngineException {
        // Empty for every table, including one passed to setFieldLabel before.
        return Optional.empty();
    }

    @Override
    public boolean updateTableValidCheckQueue(ValidTableQueueVO queueVO) {
        // False; the queue is not read.
        return false;
    }

    @Override
    public Set<HandOverTableInfoVO> filterHandOverTableInfo(TableInfoFilter confFilter) throws FineEngineException {
        // Immutable empty set whatever the filter; adding to it throws
        // UnsupportedOperationException.
        return Collections.emptySet();
    }

    @Override
    public Set<HandOverTableInfoVO> filterSimpleTableInfoWithoutAuth(TableInfoFilter confFilter) throws FineEngineException {
        // Empty like the method above; the filter is ignored.
        return Collections.emptySet();
    }

    @Override
    public TableChangeResultDTO updateHandOverTableInfo(List<HandOverTableUpdateVO> tableUpdateVOS) throws FineEngineException {
        // Fails for any list of updates, including an empty one.
        return TableChangeResultDTO.fail();
    }

    @Override
    public boolean isTableExist(String tableName) throws FineEngineException {
        // False with and without the authority check alike.
        return false;
    }

    @Override
    public boolean isTableExistWithoutAuth(String tableName) throws FineEngineException {
        return false;
    }

    @Override
    public boolean isUsedByAnalysisTable(String tableName) throws FineEngineException {
        // False; no analysis table uses any name.
        return false;
    }

    @Override
    public Optional<FineBusinessTable> getSingleTable(String tableName, UserAuthority authorityUser) throws FineEngineException {
        // Empty for every name and user, and the other single-table lookups below behave the same.
        return Optional.empty();
    }

    @Override
    public Optional<FineBusinessTable> getSingleTableWithoutAuth(String tableName) throws FineEngineException {
        return Optional.empty();
    }

    @Override
    public Optional<FineBusinessTable> getSingleTableWithoutFieldsWithoutAuth(String tableName) throws FineEngineException {
        return Optional.empty();
    }

    @Override
    public Optional<FineBusinessTable> getSingleTableByFineFieldId(String fineFieldId, UserAuthority authorityUser) throws FineEngineException {
        // Lookups by field id find nothing either, whatever the id.
        return Optional.empty();
    }

    @Override
    public Optional<FineBusinessTable> getSingleTableByFineFieldIdWithoutAuth(String fineFieldId) throws FineEngineException {
        return Optional.empty();
    }

    @Override
    public Optional<FineBusinessTable> getSingleTableByFineFieldIdWithoutFieldsWithoutAuth(String fineFieldId) throws FineEngineException {
        return Optional.empty();
    }

    @Override
    public List<FineBusinessTable> getAllTableWithoutAuth() throws FineEngineException {
        // Every list-returning query below gives an immutable empty list, whatever package or user
        // is passed.
        return Collections.emptyList();
    }

    @Override
    public List<FineBusinessTable> getAllTablesWithoutFieldWithoutAuth() throws FineEngineException {
        return Collections.emptyList();
    }

    @Override
    public List<FineBusinessTable> getAllTablesByPackId(String packId, UserAuthority authorityUser) throws FineEngineException {
        return Collections.emptyList();
    }

    @Override
    public List<FineBusinessTable> getAllTablesByPackIdWithoutAuth(String packId) throws FineEngineException {
        return Collections.emptyList();
    }

    @Override
    public List<FineBusinessTable> getAllTablesWithoutFieldsByPackId(String packId, UserAuthority authorityUser) throws FineEngineException {
        return Collections.emptyList();
    }

    @Override
    public List<FineBusinessTable> getAuthorityEditAvailableTableByPackageIdWithoutAuth(String packageId) throws FineEngineException {
        return Collections.emptyList();
    }

    /**
     * No table is available for data analysis in any package.
     */
    @Override
    public List<FineBusinessTable> getDataAnalysisAvailableTablesByPackId(String packId, UserAuthority authorityUser) throws FineEngineException {
        return Collections.emptyList();
    }

    @Override
    public Map<String, List<FineBusinessField>> getTableFields(List<String> tableNames, UserAuthority authorityUser) throws FineEngineException {
        // Immutable empty map: it has no key for any requested name, so get on it returns null.
        return Collections.emptyMap();
    }

    @Override
    public List<FineBusinessField> createFieldsFromDatasource(FineBusinessTable table) throws FineEngineException {
        // No fields are built; the table and its data source are not read.
        return Collections.emptyList();
    }

    @Override
    public Map<String, String> getTableTransferNameMapWithoutAuth() throws FineEngineException {
        // Empty maps, so no table or field has a transfer name.
        return Collections.emptyMap();
    }

    @Override
    public Map<String, String> getFieldTransferNameMapWithoutAuth(String tableName) throws FineEngineException {
        return Collections.emptyMap();
    }

    @Override
    public Optional<String> getTransferNameWithoutAuth(String tableName) throws FineEngineException {
        // Empty for every table name.
        return Optional.empty();
    }

    @Override
    public Set<ParameterVO> getAllSQLParameter(UserAuthority authorityUser) throws FineEngineException {
        // No SQL parameters for any user.
        return Collections.emptySet();
    }

    @Override
    public Supplier<TableNameDependenceInfo> getTableDependenceSupplier() throws FineEngineException {
        // A method reference to the no-argument constructor: each get() makes a new
        // TableNameDependenceInfo, so callers never share one instance.
        return TableNameDependenceInfo::new;
    }

    @Override
    public List<FineBusinessTable> getAllTableWithoutField(UserAuthority authorityUser) throws FineEngineException {
        // Immutable empty list for every user.
        return Collections.emptyList();
    }

    @Override
    public Optional<FineBusinessField> getBusinessFieldWithoutAuth(String fineFieldId) throws FineEngineException {
        // Empty for every field id, like the field-id table lookups above.
        return Optional.empty();
    }
}
