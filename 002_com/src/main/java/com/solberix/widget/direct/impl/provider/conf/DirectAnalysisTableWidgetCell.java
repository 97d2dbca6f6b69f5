/*
 * Exposes analysis-table operations to the widget layer by forwarding calls to a
 * DirectAnalysisTableCell that each instance creates for itself. Methods that take a
 * FineAuthorityUser first convert it with AuthorityUserHelper.translate, so permission handling
 * happens in the delegate with its own user type. The WithoutAuth variants forward without any
 * user. Delegated results and FineEngineException pass back unchanged, and the class keeps no
 * state beyond the delegate.
 */
package com.solberix.widget.direct.impl.provider.conf;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelSettingBean;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.TableChangeResultDTO;
import com.solberix.common.api.vo.table.TableNameDependenceInfo;
import com.solberix.common.api.vo.table.handover.HandOverTableInfoVO;
import com.solberix.common.api.vo.table.handover.TableInfoFilter;
import com.solberix.common.api.vo.table.parameter.ParameterVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.direct.burger.impl.cell.DirectAnalysisTableCell;
import com.solberix.widget.api.cell.conf.TableWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.solberix.widget.direct.impl.provider.authority.AuthorityUserHelper;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

public class DirectAnalysisTableWidgetCell implements TableWidgetCell {
    /**
     * Set in the constructor and not reassigned here, so every call on one instance goes to the
     * same delegate.
     */
    private DirectAnalysisTableCell delegate;

    public DirectAnalysisTableWidgetCell() {
        // Each widget cell builds its own delegate instead of obtaining a shared one.
        delegate = new DirectAnalysisTableCell();
    }

    @Override
    public Optional<String> getTransferNameWithoutAuth(String tableName) throws FineEngineException {
        // Plain pass-through with no user translated, matching the WithoutAuth contract of the
        // name.
        return delegate.getTransferNameWithoutAuth(tableName);
    }

    @Override
    public List<FineBusinessTable> getAllTablesByPackId(String packageId, FineAuthorityUser fineAuthorityUser) throws FineEngineException {
        // The widget name differs from the delegate's: the list comes from
        // getDataAnalysisAvailableTablesByPackId, called with the translated user.
        return delegate.getDataAnalysisAvailableTablesByPackId(packageId, AuthorityUserHelper.translate(fineAuthorityUser));
    }

    @Override
    public TableChangeResultDTO addTables(Map<String, List<FineBusinessTable>> map, FineAuthorityUser fineAuthorityUser) throws FineEngineException {
        // The map is passed through untouched, and the change summary is the delegate's
        // TableChangeResultDTO as returned.
        return delegate.addTables(map, AuthorityUserHelper.translate(fineAuthorityUser));
    }

    @Override
    public TableChangeResultDTO removeTable(String tableName, FineAuthorityUser fineAuthorityUser) throws FineEngineException {
        return delegate.removeTable(tableName, AuthorityUserHelper.translate(fineAuthorityUser));
    }

    @Override
    public TableChangeResultDTO updateTables(List<FineBusinessTable> list, FineAuthorityUser fineAuthorityUser) throws FineEngineException {
        return delegate.updateTables(list, AuthorityUserHelper.translate(fineAuthorityUser));
    }

    @Override
    public TableChangeResultDTO updateTableFieldTransferName(FineBusinessTable fineBusinessTable, FineAuthorityUser fineAuthorityUser) throws FineEngineException {
        return delegate.updateTableFieldTransferName(fineBusinessTable, AuthorityUserHelper.translate(fineAuthorityUser));
    }

    @Override
    public TableChangeResultDTO triggerTableStatus(FineBusinessTable fineBusinessTable, FineAuthorityUser fineAuthorityUser) throws FineEngineException {
        return delegate.triggerTableStatus(fineBusinessTable, AuthorityUserHelper.translate(fineAuthorityUser));
    }

    @Override
    public boolean renameTable(String tableName, String newName, FineAuthorityUser fineAuthorityUser) throws FineEngineException {
        // Returns the delegate's boolean directly, with no check on tableName or newName made
        // here.
        return delegate.renameTable(tableName, newName, AuthorityUserHelper.translate(fineAuthorityUser));
    }

    @Override
    public List<FineBusinessTable> getAllTablesByPackIdWithoutAuth(String packId) throws FineEngineException {
        return delegate.getAllTablesByPackIdWithoutAuth(packId);
    }

    @Override
    public boolean isTableExistWithoutAuth(String tableName) throws FineEngineException {
        // Maps to the delegate's isTableExist, which takes no user, so no separate auth-free
        // variant sits behind the WithoutAuth name.
        return delegate.isTableExist(tableName);
    }

    @Override
    public Optional<FineBusinessTable> getSingleTableWithoutFieldsWithoutAuth(String tableName) throws FineEngineException {
        return delegate.getSingleTableWithoutFieldsWithoutAuth(tableName);
    }

    @Override
    public Supplier<TableNameDependenceInfo> getTableDependenceSupplier() throws FineEngineException {
        // Hands out the delegate's supplier itself, so the dependence info is produced only when
        // the caller invokes get().
        return delegate.getTableDependenceSupplier();
    }

    @Override
    public Optional<FineBusinessTable> getSingleTable(String tableName, FineAuthorityUser fineAuthorityUser) throws FineEngineException {
        return delegate.getSingleTable(tableName, AuthorityUserHelper.translate(fineAuthorityUser));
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
        return null;
    }

    @Override
    public Map<String, List<FineBusinessField>> getTableFields(List<String> list, FineAuthorityUser fineAuthorityUser) throws FineEngineException {
        // Fields for every name in the list are fetched in one delegate call under a single
        // translated user, and the delegate's map is returned as is.
        return delegate.getTableFields(list, AuthorityUserHelper.translate(fineAuthorityUser));
    }

    @Override
    public Optional<FineBusinessTable> getSingleTableByFineFieldIdWithoutAuth(String fineFieldId) throws FineEngineException {
        return delegate.getSingleTableByFineFieldIdWithoutAuth(fineFieldId);
    }

    @Override
    public Optional<FineBusinessTable> getSingleTableByFineFieldId(String fineFieldId, FineAuthorityUser fineAuthorityUser) throws FineEngineException {
        // Same lookup as getSingleTableByFineFieldIdWithoutAuth above, but with the translated
        // user so the delegate can apply its permissions.
        return delegate.getSingleTableByFineFieldId(fineFieldId, AuthorityUserHelper.translate(fineAuthorityUser));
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
        return delegate.isUsedByAnalysisTable(tableName);
    }

    @Override
    public Set<ParameterVO> getAllSQLParameter(FineAuthorityUser fineAuthorityUser) throws FineEngineException {
        // Takes only the user, with no table or package id, so the translated user alone scopes
        // the parameter set the delegate returns.
        return delegate.getAllSQLParameter(AuthorityUserHelper.translate(fineAuthorityUser));
    }

    @Override
    public List<FineBusinessTable> getAuthorityEditAvailableTableByPackageIdWithoutAuth(String packId) throws FineEngineException {
        return delegate.getAuthorityEditAvailableTableByPackageIdWithoutAuth(packId);
    }

    @Override
    public Optional<FieldLabelSettingBean> getFieldLabel(String tableName) throws FineEngineException {
        // Labels are read and written by table name without any user; the results are the
        // delegate's own.
        return delegate.getFieldLabel(tableName);
    }

    @Override
    public boolean setFieldLabel(String tableName, FieldLabelSettingBean fieldLabelSettingBean) throws FineEngineException {
        return delegate.setFieldLabel(tableName, fieldLabelSettingBean);
    }
}
