/*
 * Implements TableWidgetCell with fixed answers that read no data and change nothing; every method
 * ignores its arguments, including null ones. Results fall into three kinds: null for change
 * results, most lists and maps, and the dependence supplier; Optional.empty for single-table,
 * transfer-name and label lookups; and fresh empty collections or constant booleans for the rest.
 * Callers must null-check most collection results before iterating. The class keeps no state, so
 * any two instances behave the same, and EmptyWidgetCellProvider builds a new one for both its
 * table cells.
 */
package com.solberix.widget.impl.cell.empty;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelSettingBean;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.TableChangeResultDTO;
import com.solberix.common.api.vo.table.TableNameDependenceInfo;
import com.solberix.common.api.vo.table.handover.HandOverTableInfoVO;
import com.solberix.common.api.vo.table.handover.TableInfoFilter;
import com.solberix.common.api.vo.table.parameter.ParameterVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.widget.api.cell.conf.TableWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

public class EmptyTableWidgetCell implements TableWidgetCell {
    @Override
    public TableChangeResultDTO addTables(Map<String, List<FineBusinessTable>> packIdTableMaps, FineAuthorityUser authorityUser) throws FineEngineException {
        // Null, not an empty TableChangeResultDTO, so code reading the change result must check
        // for null first; removeTable, triggerTableStatus, updateTableFieldTransferName and
        // updateTables behave the same way.
        return null;
    }

    @Override
    public TableChangeResultDTO removeTable(String tableName, FineAuthorityUser authorityUser) throws FineEngineException {
        return null;
    }

    @Override
    public TableChangeResultDTO triggerTableStatus(FineBusinessTable table, FineAuthorityUser authorityUser) throws FineEngineException {
        return null;
    }

    @Override
    public TableChangeResultDTO updateTableFieldTransferName(FineBusinessTable businessTable, FineAuthorityUser authorityUser) throws FineEngineException {
        return null;
    }

    @Override
    public boolean renameTable(String tableName, String newName, FineAuthorityUser authorityUser) throws FineEngineException {
        // Reports false for any names, and nothing is renamed.
        return false;
    }

    @Override
    public TableChangeResultDTO updateTables(List<FineBusinessTable> needUpdateTables, FineAuthorityUser authorityUser) throws FineEngineException {
        return null;
    }

    @Override
    public Supplier<TableNameDependenceInfo> getTableDependenceSupplier() throws FineEngineException {
        // The supplier itself is null, so calling get() on the result throws NullPointerException.
        return null;
    }

    @Override
    public List<FineBusinessTable> getAllTablesByPackId(String packId, FineAuthorityUser authorityUser) throws FineEngineException {
        // Null with or without an authority user, and getAllTablesWithoutFieldWithoutAuth and
        // getAllTableWithoutAuth do the same, so a caller that loops over the result must guard
        // against null.
        return null;
    }

    @Override
    public List<FineBusinessTable> getAllTablesByPackIdWithoutAuth(String packId) throws FineEngineException {
        return null;
    }

    @Override
    public Optional<FineBusinessTable> getSingleTable(String tableName, FineAuthorityUser authorityUser) throws FineEngineException {
        // An empty Optional, so every lookup by name, field id or table id reports the table as
        // absent without a null check.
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
    public List<FineBusinessTable> getAllTablesWithoutFieldWithoutAuth() throws FineEngineException {
        return null;
    }

    @Override
    public Map<String, String> getFieldTransferNameMapWithoutAuth(String tableId) throws FineEngineException {
        // Null rather than an empty map, here and in getTableTransferNameMapWithoutAuth.
        return null;
    }

    @Override
    public Optional<String> getTransferNameWithoutAuth(String tableId) throws FineEngineException {
        return Optional.empty();
    }

    @Override
    public Map<String, String> getTableTransferNameMapWithoutAuth() throws FineEngineException {
        return null;
    }

    @Override
    public boolean isTableExistWithoutAuth(String id) throws FineEngineException {
        // Answers true for every id, null included, yet getSingleTableWithoutAuth for that id is
        // empty, so a caller that checks existence and then fetches must still handle a missing
        // table.
        return true;
    }

    @Override
    public Optional<FineBusinessTable> getSingleTableByFineFieldId(String fieldId, FineAuthorityUser authorityUser) throws FineEngineException {
        return Optional.empty();
    }

    @Override
    public Optional<FineBusinessTable> getSingleTableByFineFieldIdWithoutAuth(String fieldId) throws FineEngineException {
        return Optional.empty();
    }

    @Override
    public Set<ParameterVO> getAllSQLParameter(FineAuthorityUser authorityUser) throws FineEngineException {
        // A new mutable HashSet on each call, so a caller may add to it without affecting later
        // calls.
        return new HashSet<>();
    }

    @Override
    public boolean isUsedByAnalysisTable(String id) throws FineEngineException {
        // False for any id, so no table counts as used by an analysis table.
        return false;
    }

    @Override
    public Map<String, List<FineBusinessField>> getTableFields(List<String> tableIds, FineAuthorityUser authorityUser) throws FineEngineException {
        // Mutable and empty for any list of ids, so no table has fields here.
        return new HashMap<>();
    }

    @Override
    public List<FineBusinessTable> getAuthorityEditAvailableTableByPackageIdWithoutAuth(String packageId) throws FineEngineException {
        return new ArrayList<>();
    }

    @Override
    public List<FineBusinessTable> getAllTableWithoutAuth() throws FineEngineException {
        return null;
    }

    @Override
    public Set<HandOverTableInfoVO> filterSimpleTableInfoWithoutAuth(TableInfoFilter confFilter) throws FineEngineException {
        // Null for any filter, unlike the empty collections a few methods above return.
        return null;
    }

    @Override
    public Optional<FieldLabelSettingBean> getFieldLabel(String tableId) throws FineEngineException {
        return Optional.empty();
    }

    @Override
    public boolean setFieldLabel(String tableId, FieldLabelSettingBean labelSettingBean) throws FineEngineException {
        // Returns false and stores nothing, so a later getFieldLabel for the same id is still
        // empty.
        return false;
    }
}
