/*
 * Serves the widget layer's table configuration calls by forwarding to a DirectCommonTableCell
 * that each instance creates. These cover adding, removing, updating and renaming tables, lookups
 * by name, package or field id, transfer-name maps, SQL parameters and field labels. A
 * FineAuthorityUser is converted with AuthorityUserHelper.translate before each call that takes
 * one, while WithoutAuth methods pass no user. One method returns an empty set without using the
 * delegate. Otherwise results, including TableChangeResultDTO outcomes, come back from the
 * delegate unchanged.
 */
package com.solberix.widget.direct.impl.provider.conf;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelSettingBean;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.TableChangeResultDTO;
import com.solberix.common.api.vo.table.TableNameDependenceInfo;
import com.solberix.common.api.vo.table.handover.HandOverTableInfoVO;
import com.solberix.common.api.vo.table.handover.TableInfoFilter;
import com.solberix.common.api.vo.table.parameter.ParameterVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.direct.burger.impl.cell.DirectCommonTableCell;
import com.solberix.widget.api.cell.conf.TableWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.solberix.widget.direct.impl.provider.authority.AuthorityUserHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

public class DirectTableWidgetCell implements TableWidgetCell {
    /**
     * Built per instance and never reassigned here, so separate DirectTableWidgetCell objects do
     * not share a delegate object.
     */
    private TableCell delegate = new DirectCommonTableCell();

    @Override
    public TableChangeResultDTO addTables(Map<String, List<FineBusinessTable>> assembleTables, FineAuthorityUser authorityUser) throws FineEngineException {
        // The map of table lists is passed through as given; the TableChangeResultDTO reporting
        // what changed is the delegate's own.
        return delegate.addTables(assembleTables, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public TableChangeResultDTO removeTable(String tableName, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.removeTable(tableName, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public TableChangeResultDTO updateTables(List<FineBusinessTable> editTables, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.updateTables(editTables, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public TableChangeResultDTO triggerTableStatus(FineBusinessTable table, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.triggerTableStatus(table, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public boolean renameTable(String tableName, String name, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.renameTable(tableName, name, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public TableChangeResultDTO updateTableFieldTransferName(FineBusinessTable table, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.updateTableFieldTransferName(table, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public Optional<String> getTransferNameWithoutAuth(String tableName) throws FineEngineException {
        return delegate.getTransferNameWithoutAuth(tableName);
    }

    @Override
    public List<FineBusinessTable> getAllTablesByPackId(String packageId, FineAuthorityUser authorityUser) throws FineEngineException {
        // Maps to getDataAnalysisAvailableTablesByPackId, so the list holds what the delegate
        // treats as available for data analysis to the translated user. The WithoutAuth variant
        // below calls getAllTablesByPackIdWithoutAuth instead.
        return delegate.getDataAnalysisAvailableTablesByPackId(packageId, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public List<FineBusinessTable> getAllTablesByPackIdWithoutAuth(String packageId) throws FineEngineException {
        return delegate.getAllTablesByPackIdWithoutAuth(packageId);
    }

    @Override
    public boolean isTableExistWithoutAuth(String tableName) throws FineEngineException {
        // Calls isTableExist, which takes only the table name.
        return delegate.isTableExist(tableName);
    }

    @Override
    public Optional<FineBusinessTable> getSingleTableWithoutFieldsWithoutAuth(String tableName) throws FineEngineException {
        return delegate.getSingleTableWithoutFieldsWithoutAuth(tableName);
    }

    @Override
    public Supplier<TableNameDependenceInfo> getTableDependenceSupplier() throws FineEngineException {
        // Returns the delegate's Supplier itself without calling get(), so the dependence info is
        // produced only when the caller invokes it.
        return delegate.getTableDependenceSupplier();
    }

    @Override
    public Optional<FineBusinessTable> getSingleTable(String tableName, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.getSingleTable(tableName, AuthorityUserHelper.translate(authorityUser));

    }

    @Override
    public Map<String, String> getFieldTransferNameMapWithoutAuth(String tableName) throws FineEngineException {
        return delegate.getFieldTransferNameMapWithoutAuth(tableName);
    }

    @Override
    public List<FineBusinessTable> getAllTableWithoutAuth() throws FineEngineException {
        return delegate.getAllTableWithoutAuth();
    }


    @Override
    public Set<HandOverTableInfoVO> filterSimpleTableInfoWithoutAuth(TableInfoFilter tableInfoFilter) throws FineEngineException {
        // Returns a new empty HashSet on every call, for any filter including null, without
        // consulting the delegate, so a caller that adds to it affects no other call.
        return new HashSet<>();
    }

    @Override
    public Map<String, List<FineBusinessField>> getTableFields(List<String> tableNames, FineAuthorityUser authorityUser) throws FineEngineException {
        // All requested names go in one delegate call, and the returned map is keyed as the
        // delegate builds it.
        return delegate.getTableFields(tableNames, AuthorityUserHelper.translate(authorityUser));

    }

    @Override
    public Optional<FineBusinessTable> getSingleTableByFineFieldIdWithoutAuth(String fineFieldId) throws FineEngineException {
        // Finds the owning table from a field id rather than a table name, with no user; the
        // method below does the same with a translated user.
        return delegate.getSingleTableByFineFieldIdWithoutAuth(fineFieldId);

    }

    @Override
    public Optional<FineBusinessTable> getSingleTableByFineFieldId(String fineFieldId, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.getSingleTableByFineFieldId(fineFieldId, AuthorityUserHelper.translate(authorityUser));

    }

    @Override
    public Optional<FineBusinessTable> getSingleTableWithoutAuth(String tableName) throws FineEngineException {
        return delegate.getSingleTableWithoutAuth(tableName);
    }

    @Override
    public List<FineBusinessTable> getAllTablesWithoutFieldWithoutAuth() throws FineEngineException {
        return delegate.getAllTablesWithoutFieldWithoutAuth();
    }

    @Override
    public Map<String, String> getTableTransferNameMapWithoutAuth() throws FineEngineException {
        return delegate.getTableTransferNameMapWithoutAuth();
    }

    @Override
    public boolean isUsedByAnalysisTable(String tableName) throws FineEngineException {
        // Takes no user, so the answer is the same for every caller.
        return delegate.isUsedByAnalysisTable(tableName);
    }

    @Override
    public Set<ParameterVO> getAllSQLParameter(FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.getAllSQLParameter(AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public List<FineBusinessTable> getAuthorityEditAvailableTableByPackageIdWithoutAuth(String packageId) throws FineEngineException {
        // Passes no user even though its name concerns authority editing; the package id alone
        // selects the tables.
        return delegate.getAuthorityEditAvailableTableByPackageIdWithoutAuth(packageId);
    }

    @Override
    public Optional<FieldLabelSettingBean> getFieldLabel(String tableName) throws FineEngineException {
        return delegate.getFieldLabel(tableName);
    }

    @Override
    public boolean setFieldLabel(String tableName, FieldLabelSettingBean labelSettingBean) throws FineEngineException {
        // Neither label method takes a user, so labels are read and written per table rather than
        // per caller, and the boolean comes straight from the delegate.
        return delegate.setFieldLabel(tableName,labelSettingBean);
    }
}
