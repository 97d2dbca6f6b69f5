/*
 * Adapts table configuration work to the TableWidgetCell interface on top of one
 * SpiderCommonTableCell: adding, removing, updating and renaming tables, and reading their fields,
 * transfer names, labels and SQL parameters. Every method is a single forward. User-bound calls
 * pass the FineAuthorityUser through AuthorityUserHelper.translate first, and WithoutAuth calls
 * pass only ids and names. Write operations return the delegate's TableChangeResultDTO or boolean
 * unchanged, so success reporting and errors are defined by the delegate.
 */
package com.solberix.widget.spider.impl.provider.conf;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelSettingBean;
import com.solberix.burger.impl.cell.SpiderCommonTableCell;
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

public class SpiderTableWidgetCell implements TableWidgetCell {

    /**
     * Typed as the concrete SpiderCommonTableCell rather than an interface and assigned once in
     * the constructor, so every call on this instance reaches the same delegate.
     */
    private SpiderCommonTableCell delegate;

    public SpiderTableWidgetCell() {
        this.delegate = new SpiderCommonTableCell();
    }

    @Override
    public TableChangeResultDTO addTables(Map<String, List<FineBusinessTable>> packIdTableMaps, FineAuthorityUser authorityUser) throws FineEngineException {
        // The package-id-to-tables map is forwarded whole with the translated user, and the
        // delegate's TableChangeResultDTO comes back untouched.
        return delegate.addTables(packIdTableMaps, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public TableChangeResultDTO removeTable(String tableName, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.removeTable(tableName, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public TableChangeResultDTO updateTables(List<FineBusinessTable> needUpdateTables, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.updateTables(needUpdateTables, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public TableChangeResultDTO triggerTableStatus(FineBusinessTable table, FineAuthorityUser authorityUser) throws FineEngineException {
        // Passes the whole FineBusinessTable rather than a name; any status change is carried out
        // and reported by the delegate.
        return delegate.triggerTableStatus(table, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public boolean renameTable(String tableName, String newName, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.renameTable(tableName, newName, AuthorityUserHelper.translate(authorityUser));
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
    public List<FineBusinessTable> getAllTablesByPackId(String packId, FineAuthorityUser authorityUser) throws FineEngineException {
        // Despite the name, this calls getDataAnalysisAvailableTablesByPackId, so the result is
        // limited to the tables the delegate counts as available for data analysis to the
        // translated user; the WithoutAuth variant below calls getAllTablesByPackIdWithoutAuth
        // instead.
        return delegate.getDataAnalysisAvailableTablesByPackId(packId, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public List<FineBusinessTable> getAllTablesByPackIdWithoutAuth(String packId) throws FineEngineException {
        return delegate.getAllTablesByPackIdWithoutAuth(packId);
    }

    @Override
    public boolean isTableExistWithoutAuth(String tableName) throws FineEngineException {
        // Forwards to isTableExist, which takes only the name, so the answer does not depend on
        // any user.
        return delegate.isTableExist(tableName);
    }

    @Override
    public Optional<FineBusinessTable> getSingleTableWithoutFieldsWithoutAuth(String tableName) throws FineEngineException {
        return delegate.getSingleTableWithoutFieldsWithoutAuth(tableName);
    }

    @Override
    public Supplier<TableNameDependenceInfo> getTableDependenceSupplier() throws FineEngineException {
        // Hands back the delegate's Supplier as is; callers must call get() to obtain the
        // TableNameDependenceInfo, and when that work happens is up to the delegate.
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
    public Set<HandOverTableInfoVO> filterSimpleTableInfoWithoutAuth(TableInfoFilter confFilter) throws FineEngineException {
        // Renamed on the way: the interface's filterSimpleTableInfoWithoutAuth is served by
        // filterHandOverTableInfo with the same filter object.
        return delegate.filterHandOverTableInfo(confFilter);
    }

    @Override
    public Map<String, List<FineBusinessField>> getTableFields(List<String> tableNames, FineAuthorityUser authorityUser) throws FineEngineException {
        // Takes a list of table names and returns the delegate's String-keyed map of field lists
        // for the translated user, in one call rather than one call per table.
        return delegate.getTableFields(tableNames, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public Optional<FineBusinessTable> getSingleTableByFineFieldIdWithoutAuth(String fineFieldId) throws FineEngineException {
        // Looks a table up by a field id instead of a table name; the overload below differs only
        // by adding the translated user.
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
        return delegate.isUsedByAnalysisTable(tableName);
    }

    @Override
    public Set<ParameterVO> getAllSQLParameter(FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.getAllSQLParameter(AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public List<FineBusinessTable> getAuthorityEditAvailableTableByPackageIdWithoutAuth(String packageId) throws FineEngineException {
        // Takes no user, although it concerns authority-editable tables; the package id alone goes
        // to the delegate.
        return delegate.getAuthorityEditAvailableTableByPackageIdWithoutAuth(packageId);
    }

    @Override
    public Optional<FieldLabelSettingBean> getFieldLabel(String tableName) throws FineEngineException {
        // Reading the label takes only the table name, and no user is involved.
        return delegate.getFieldLabel(tableName);
    }

    @Override
    public boolean setFieldLabel(String tableName, FieldLabelSettingBean labelSettingBean) throws FineEngineException {
        // Writing a label likewise involves no user, and the delegate's boolean is returned
        // unchanged.
        return delegate.setFieldLabel(tableName, labelSettingBean);
    }
}
