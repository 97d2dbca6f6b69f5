/*
 * Adapts the widget table interface to the engine's analysis table cell by forwarding every call
 * to one SpiderAnalysisTableCell. Methods that take a FineAuthorityUser first translate it into an
 * engine UserAuthority with AuthorityUserHelper.translate, so the delegate applies that user's
 * permissions. Methods whose names end in WithoutAuth take no user and go straight to the
 * delegate. FineEngineException from the delegate propagates unchanged. Several widget method
 * names map to differently named delegate methods, so the delegate name decides the behaviour.
 */
package com.solberix.widget.spider.impl.provider.conf;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelSettingBean;
import com.solberix.burger.impl.cell.SpiderAnalysisTableCell;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.TableChangeResultDTO;
import com.solberix.common.api.vo.table.TableNameDependenceInfo;
import com.solberix.common.api.vo.table.handover.HandOverTableInfoVO;
import com.solberix.common.api.vo.table.handover.TableInfoFilter;
import com.solberix.common.api.vo.table.parameter.ParameterVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.widget.api.cell.conf.TableWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.solberix.widget.spider.impl.helper.AuthorityUserHelper;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

public class SpiderAnalysisTableWidgetCell implements TableWidgetCell {

    /**
     * Each instance holds its own delegate, created with the instance; every method below forwards
     * to it.
     */
    private SpiderAnalysisTableCell delegate = new SpiderAnalysisTableCell();

    @Override
    public Optional<String> getTransferNameWithoutAuth(String tableName) throws FineEngineException {
        return delegate.getTransferNameWithoutAuth(tableName);
    }

    @Override
    public List<FineBusinessTable> getAllTablesByPackId(String packId, FineAuthorityUser authorityUser) throws FineEngineException {
        // Forwards to the delegate's data-analysis-available lookup rather than to a plain
        // by-package listing, so the returned tables are the ones the delegate reports as
        // available to this user.
        return delegate.getDataAnalysisAvailableTablesByPackId(packId, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public TableChangeResultDTO addTables(Map<String, List<FineBusinessTable>> tables, FineAuthorityUser authorityUser) throws FineEngineException {
        // The map is passed to the delegate unchanged, and the TableChangeResultDTO it returns
        // reaches the caller as is.
        return delegate.addTables(tables, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public TableChangeResultDTO removeTable(String id, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.removeTable(id, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public TableChangeResultDTO updateTables(List<FineBusinessTable> tables, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.updateTables(tables, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public TableChangeResultDTO updateTableFieldTransferName(FineBusinessTable table, FineAuthorityUser authorityUser) throws FineEngineException {
        // Only the user translation happens here; updating transfer names is left entirely to the
        // delegate.
        return delegate.updateTableFieldTransferName(table, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public TableChangeResultDTO triggerTableStatus(FineBusinessTable table, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.triggerTableStatus(table, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public boolean renameTable(String currentTableId, String newName, FineAuthorityUser authorityUser) throws FineEngineException {
        // The delegate's boolean result is returned directly, and no check is made here before
        // renaming.
        return delegate.renameTable(currentTableId, newName, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public List<FineBusinessTable> getAllTablesByPackIdWithoutAuth(String packId) throws FineEngineException {
        // No user is involved, so the delegate lists every table in the package without permission
        // filtering.
        return delegate.getAllTablesByPackIdWithoutAuth(packId);
    }

    @Override
    public boolean isTableExistWithoutAuth(String tableName) throws FineEngineException {
        // Maps to the delegate's isTableExist, which takes no user.
        return delegate.isTableExist(tableName);
    }

    @Override
    public Optional<FineBusinessTable> getSingleTableWithoutFieldsWithoutAuth(String tableId) throws FineEngineException {
        return delegate.getSingleTableWithoutFieldsWithoutAuth(tableId);
    }

    @Override
    public Supplier<TableNameDependenceInfo> getTableDependenceSupplier() throws FineEngineException {
        // The supplier is returned without being invoked, so dependence information is computed
        // only when the caller calls get.
        return delegate.getTableDependenceSupplier();
    }

    @Override
    public Optional<FineBusinessTable> getSingleTable(String tableId, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.getSingleTable(tableId, AuthorityUserHelper.translate(authorityUser));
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
    public Set<HandOverTableInfoVO> filterSimpleTableInfoWithoutAuth(TableInfoFilter filter) throws FineEngineException {
        // Maps to the delegate's filterHandOverTableInfo; the filter object is passed through
        // untouched.
        return delegate.filterHandOverTableInfo(filter);
    }

    @Override
    public Map<String, List<FineBusinessField>> getTableFields(List<String> tableIds, FineAuthorityUser authorityUser) throws FineEngineException {
        // Fields are fetched for all requested table ids in one delegate call, keyed as the
        // delegate returns them.
        return delegate.getTableFields(tableIds, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public Optional<FineBusinessTable> getSingleTableByFineFieldIdWithoutAuth(String fineFieldId) throws FineEngineException {
        return delegate.getSingleTableByFineFieldIdWithoutAuth(fineFieldId);
    }

    @Override
    public Optional<FineBusinessTable> getSingleTableByFineFieldId(String fineFieldId, FineAuthorityUser authorityUser) throws FineEngineException {
        // Same lookup as the WithoutAuth variant above, but the translated user is passed so the
        // delegate can apply permissions.
        return delegate.getSingleTableByFineFieldId(fineFieldId, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public Optional<FineBusinessTable> getSingleTableWithoutAuth(String tableId) throws FineEngineException {
        return delegate.getSingleTableWithoutAuth(tableId);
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
    public boolean isUsedByAnalysisTable(String allTableName) throws FineEngineException {
        // The table name is passed through as given; the delegate decides whether any analysis
        // table uses it.
        return delegate.isUsedByAnalysisTable(allTableName);
    }

    @Override
    public Set<ParameterVO> getAllSQLParameter(FineAuthorityUser authorityUser) throws FineEngineException {
        // SQL parameters are collected by the delegate for the translated user.
        return delegate.getAllSQLParameter(AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public List<FineBusinessTable> getAuthorityEditAvailableTableByPackageIdWithoutAuth(String packId) throws FineEngineException {
        // No user is passed, even though the delegate method concerns tables available for
        // authority editing.
        return delegate.getAuthorityEditAvailableTableByPackageIdWithoutAuth(packId);
    }

    @Override
    public Optional<FieldLabelSettingBean> getFieldLabel(String tableName) throws FineEngineException {
        return delegate. getFieldLabel(tableName);
    }

    @Override
    public boolean setFieldLabel(String tableName,FieldLabelSettingBean setting) throws FineEngineException {
        // The delegate's boolean result is returned unchanged, and no permission check is made
        // here.
        return delegate.setFieldLabel(tableName,setting);
    }


}
