/*
 * Serves read-only views of one engine's business tables from the configuration that getProvider
 * supplies. Each lookup starts from the provider's EntryInfo records, which are resolved by table
 * name, by package or over all tables. createTable then turns each record into a
 * FineBusinessTable, attaching fields when the provider holds field information for it. Methods
 * that take a UserAuthority drop tables the user may not see, and may strip out fields the user
 * may not use, through withAvailableFields. Every change operation throws FineUnsupportException.
 * Apart from handing work to the provider's update queue, nothing here holds or shares state
 * beyond the provider.
 */
package com.solberix.common.impl.cell;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelSettingBean;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.FieldNode;
import com.solberix.common.api.cell.user.authority.structure.TableNode;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.TableChangeResultDTO;
import com.solberix.common.api.vo.table.TableNameDependenceInfo;
import com.solberix.common.api.vo.table.handover.HandOverTableInfoVO;
import com.solberix.common.api.vo.table.handover.HandOverTableUpdateVO;
import com.solberix.common.api.vo.table.handover.TableInfoFilter;
import com.solberix.common.api.vo.table.parameter.DateParameterVO;
import com.solberix.common.api.vo.table.parameter.NumberParameterVO;
import com.solberix.common.api.vo.table.parameter.ParameterVO;
import com.solberix.common.api.vo.table.parameter.StringParameterVO;
import com.solberix.common.api.vo.table.valid.ValidTableQueueVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUnsupportException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.impl.cell.table.TableCellConfProvider;
import com.solberix.common.impl.helper.EngineExceptionUtils;
import com.solberix.common.impl.helper.table.FieldLabelStructureHelper;
import com.solberix.common.impl.helper.table.TableAvailableForChooseHelper;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.label.FieldLabelInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.variable.parameter.Param;
import com.solberix.spider.common.api.structure.variable.parameter.ParamType;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * The read side of the business tables of one engine, over its configuration provider. What a
 * user sees is filtered by the user's table and field authority; the methods named WithoutAuth
 * see everything. Changes go through {@link AbstractTableModifyCell}; here, on a read-only view of
 * the configuration, they are refused.
 */
public abstract class AbstractTableCell implements TableCell {

    /**
     * Most methods call this once and pass the result into createTable and packageEntries, so one
     * request works against a single provider instance.
     */
    protected abstract TableCellConfProvider getProvider();

    // ---------------------------------------------------------------- changes (read-only view)

    @Override
    public TableChangeResultDTO addTables(Map<String, List<FineBusinessTable>> packIdTableMaps, UserAuthority authorityUser) throws FineEngineException {
        // Every change method throws whatever its arguments are, before any authority check, so
        // callers get the same refusal for valid and invalid input.
        throw new FineUnsupportException("tables can not be added here");
    }

    @Override
    public TableChangeResultDTO updateTables(List<FineBusinessTable> needUpdateTables, UserAuthority authorityUser) throws FineEngineException {
        throw new FineUnsupportException("tables can not be changed here");
    }

    @Override
    public TableChangeResultDTO removeTable(String tableName, UserAuthority authorityUser) throws FineEngineException {
        throw new FineUnsupportException("tables can not be removed here: {}", tableName);
    }

    @Override
    public boolean renameTable(String tableName, String newName, UserAuthority authorityUser) throws FineEngineException {
        throw new FineUnsupportException("tables can not be renamed here: {}", tableName);
    }

    @Override
    public TableChangeResultDTO triggerTableStatus(FineBusinessTable table, UserAuthority authorityUser) throws FineEngineException {
        // The message reads the table's name, so a null table fails on that call rather than with
        // FineUnsupportException.
        throw new FineUnsupportException("tables can not be changed here: {}", table.getName());
    }

    @Override
    public TableChangeResultDTO updateTableFieldTransferName(FineBusinessTable table, UserAuthority authorityUser) throws FineEngineException {
        throw new FineUnsupportException("tables can not be changed here: {}", table.getName());
    }

    @Override
    public boolean updateTableCommentWithoutAuth(String tableName, String comment) throws FineEngineException {
        throw new FineUnsupportException("tables can not be changed here: {}", tableName);
    }

    @Override
    public boolean setFieldLabel(String tableName, FieldLabelSettingBean labelSettingBean) throws FineEngineException {
        throw new FineUnsupportException("tables can not be changed here: {}", tableName);
    }

    @Override
    public TableChangeResultDTO updateHandOverTableInfo(List<HandOverTableUpdateVO> tableUpdateVOS) throws FineEngineException {
        throw new FineUnsupportException("tables can not be changed here");
    }

    // ---------------------------------------------------------------- single tables

    @Override
    public boolean isTableExist(String tableName) throws FineEngineException {
        // No user is involved, so every caller gets the answer the unrestricted check gives.
        return isTableExistWithoutAuth(tableName);
    }

    @Override
    public boolean isTableExistWithoutAuth(String tableName) throws FineEngineException {
        // A null or empty name answers false without reaching the provider.
        return StringUtils.isNotEmpty(tableName) && getProvider().getEntryInfoByTableName(tableName).isPresent();
    }

    @Override
    public Optional<FineBusinessTable> getSingleTable(String tableName, UserAuthority authorityUser) throws FineEngineException {
        // Authority is checked against the name that was passed in, not the name stored on the
        // table. Fields are filtered only after the table itself has passed.
        return getSingleTableWithoutAuth(tableName).filter(t -> authorityUser.isTableAvailable(TableNode.table(tableName)))
                .map(t -> withAvailableFields(t, authorityUser));
    }

    @Override
    public Optional<FineBusinessTable> getSingleTableWithoutAuth(String tableName) throws FineEngineException {
        TableCellConfProvider provider = getProvider();
        // The table carries fields only when the provider has FieldInfo for the entry's id, as
        // decided in createTable.
        return provider.getEntryInfoByTableName(tableName).map(entryInfo -> createTable(entryInfo, provider));
    }

    @Override
    public Optional<FineBusinessTable> getSingleTableWithoutFieldsWithoutAuth(String tableName) throws FineEngineException {
        TableCellConfProvider provider = getProvider();
        // Only the entry record is used, so no FieldInfo lookup is made.
        return provider.getEntryInfoByTableName(tableName).map(provider::createFineBusinessTable);
    }

    @Override
    public Optional<FineBusinessTable> getSingleTableByFineFieldId(String fineFieldId, UserAuthority authorityUser) throws FineEngineException {
        // A null field id becomes a null table name, and what that gives back is up to the
        // provider's lookup by name.
        return getSingleTable(tableNameOfField(fineFieldId), authorityUser);
    }

    @Override
    public Optional<FineBusinessTable> getSingleTableByFineFieldIdWithoutAuth(String fineFieldId) throws FineEngineException {
        return getSingleTableWithoutAuth(tableNameOfField(fineFieldId));
    }

    @Override
    public Optional<FineBusinessTable> getSingleTableByFineFieldIdWithoutFieldsWithoutAuth(String fineFieldId) throws FineEngineException {
        return getSingleTableWithoutFieldsWithoutAuth(tableNameOfField(fineFieldId));
    }

    @Override
    public Optional<FineBusinessField> getBusinessFieldWithoutAuth(String fineFieldId) throws FineEngineException {
        // The field lookup reuses the table lookup, so a field id whose table part names no table
        // gives empty.
        Optional<FineBusinessTable> table = getSingleTableByFineFieldIdWithoutAuth(fineFieldId);
        // A table whose field list is null is treated like a missing table.
        if (!table.isPresent() || table.get().getFields() == null) {
            return Optional.empty();
        }
        // A field matches on either its full id or its decoded name, and the first match in list
        // order wins. For example, an id whose decoded name is "amount" finds a field with another
        // id but the name "amount".
        String fieldName = FieldIdUtils.getDecodeFieldNameFromFineFieldId(fineFieldId);
        for (FineBusinessField field : table.get().getFields()) {
            if (field != null && (Objects.equals(fineFieldId, field.getId()) || Objects.equals(fieldName, field.getName()))) {
                return Optional.of(field);
            }
        }
        return Optional.empty();
    }

    // ---------------------------------------------------------------- lists of tables

    @Override
    public List<FineBusinessTable> getAllTableWithoutAuth() throws FineEngineException {
        TableCellConfProvider provider = getProvider();
        // Null entries from the provider are skipped, and the tables keep the provider's order.
        return provider.allEntryInfos().stream().filter(Objects::nonNull).map(e -> createTable(e, provider)).collect(Collectors.toList());
    }

    @Override
    public List<FineBusinessTable> getAllTablesWithoutFieldWithoutAuth() throws FineEngineException {
        TableCellConfProvider provider = getProvider();
        return provider.allEntryInfos().stream().filter(Objects::nonNull).map(provider::createFineBusinessTable).collect(Collectors.toList());
    }

    @Override
    public List<FineBusinessTable> getAllTableWithoutField(UserAuthority authorityUser) throws FineEngineException {
        // Tables are built without fields and then filtered on the table's own name, so field
        // authority plays no part here.
        return getAllTablesWithoutFieldWithoutAuth().stream()
                .filter(t -> authorityUser.isTableAvailable(TableNode.table(t.getName()))).collect(Collectors.toList());
    }

    @Override
    public List<FineBusinessTable> getAllTablesByPackId(String packId, UserAuthority authorityUser) throws FineEngineException {
        TableCellConfProvider provider = getProvider();
        // The order follows the package's list of table ids. The authority check uses the entry's
        // alias, and fields are then narrowed by the user's field authority.
        return packageEntries(packId, provider).stream()
                .filter(e -> authorityUser.isTableAvailable(TableNode.table(e.getAlias())))
                .map(e -> withAvailableFields(createTable(e, provider), authorityUser)).collect(Collectors.toList());
    }

    @Override
    public List<FineBusinessTable> getAllTablesByPackIdWithoutAuth(String packId) throws FineEngineException {
        TableCellConfProvider provider = getProvider();
        return packageEntries(packId, provider).stream().map(e -> createTable(e, provider)).collect(Collectors.toList());
    }

    @Override
    public List<FineBusinessTable> getAllTablesWithoutFieldsByPackId(String packId, UserAuthority authorityUser) throws FineEngineException {
        TableCellConfProvider provider = getProvider();
        return packageEntries(packId, provider).stream()
                .filter(e -> authorityUser.isTableAvailable(TableNode.table(e.getAlias())))
                .map(provider::createFineBusinessTable).collect(Collectors.toList());
    }

    /**
     * The tables of the package whose row authority can be set: the base tables, not the
     * self-service ones.
     */
    @Override
    public List<FineBusinessTable> getAuthorityEditAvailableTableByPackageIdWithoutAuth(String packageId) throws FineEngineException {
        TableCellConfProvider provider = getProvider();
        // Every table of the package that the analysis-table check rejects is kept; authority is
        // not consulted.
        return packageEntries(packageId, provider).stream()
                .filter(e -> !TableAvailableForChooseHelper.isAnalysisTable(e))
                .map(e -> createTable(e, provider)).collect(Collectors.toList());
    }

    @Override
    public List<FineBusinessTable> getDataAnalysisAvailableTablesByPackId(String packId, UserAuthority authorityUser) throws FineEngineException {
        TableCellConfProvider provider = getProvider();
        // A table must pass the provider's data-analysis check before the user's table authority
        // is tested.
        return packageEntries(packId, provider).stream()
                .filter(provider::isDataAnalysisAvailable)
                .filter(e -> authorityUser.isTableAvailable(TableNode.table(e.getAlias())))
                .map(e -> withAvailableFields(createTable(e, provider), authorityUser)).collect(Collectors.toList());
    }

    @Override
    public Map<String, List<FineBusinessField>> getTableFields(List<String> tableNames, UserAuthority authorityUser) throws FineEngineException {
        // A LinkedHashMap keeps the keys in the order of tableNames. A name that is repeated keeps
        // its single slot with the last lookup, and missing or forbidden tables are left out
        // rather than mapped to empty lists.
        Map<String, List<FineBusinessField>> result = new LinkedHashMap<>();
        if (tableNames == null) {
            return result;
        }
        for (String tableName : tableNames) {
            Optional<FineBusinessTable> table = getSingleTable(tableName, authorityUser);
            if (table.isPresent()) {
                result.put(tableName, table.get().getFields() == null ? new ArrayList<FineBusinessField>() : table.get().getFields());
            }
        }
        return result;
    }

    /**
     * The fields the data source of the table gives now, read afresh from the source.
     */
    @Override
    public List<FineBusinessField> createFieldsFromDatasource(FineBusinessTable table) throws FineEngineException {
        // Anything thrown, errors included, is handed to EngineExceptionUtils.checkException
        // together with the table name, and what that returns is thrown.
        try {
            TableCellConfProvider provider = getProvider();
            EntryInfo entryInfo = provider.translateToEntryInfo(table);
            // FieldInfo is built anew from the translated entry here instead of being read through
            // getFieldInfo as createTable does.
            FieldInfo fieldInfo = provider.createFieldInfo(entryInfo);
            List<FineBusinessField> fields = provider.createFineBusinessTable(entryInfo, fieldInfo).getFields();
            // A null field list is given back as a new empty list, so callers never get null.
            return fields == null ? new ArrayList<FineBusinessField>() : fields;
        } catch (Throwable e) {
            throw EngineExceptionUtils.checkException(e, "create fields from data source failed: {}", table.getName());
        }
    }

    // ---------------------------------------------------------------- names

    @Override
    public Map<String, String> getTableTransferNameMapWithoutAuth() throws FineEngineException {
        // Keys are aliases, so two entries with the same alias leave only the later one in the
        // map.
        Map<String, String> result = new HashMap<>();
        for (EntryInfo entryInfo : getProvider().allEntryInfos()) {
            if (entryInfo == null) {
                continue;
            }
            String transferName = TransferNameUtils.getTransferName(entryInfo);
            // With no transfer name the alias maps to itself, so an alias "orders" without one
            // yields "orders" to "orders".
            result.put(entryInfo.getAlias(), StringUtils.isEmpty(transferName) ? entryInfo.getAlias() : transferName);
        }
        return result;
    }

    @Override
    public Map<String, String> getFieldTransferNameMapWithoutAuth(String tableName) throws FineEngineException {
        Map<String, String> map = getProvider().getFieldTransferNameMap(tableName);
        // A null map from the provider becomes a new empty map; otherwise the provider's own map
        // is returned.
        return map == null ? new HashMap<String, String>() : map;
    }

    @Override
    public Optional<String> getTransferNameWithoutAuth(String tableName) throws FineEngineException {
        return getProvider().getTableTransferName(tableName);
    }

    // ---------------------------------------------------------------- other

    /**
     * The parameters of the SQL and server data sets the user may use.
     */
    @Override
    public Set<ParameterVO> getAllSQLParameter(UserAuthority authorityUser) throws FineEngineException {
        // A LinkedHashSet keeps the provider's entry order and drops parameters that ParameterVO
        // equality counts as the same, so a name shared by two tables may appear once.
        Set<ParameterVO> result = new LinkedHashSet<>();
        for (EntryInfo entryInfo : getProvider().allEntryInfos()) {
            // Entries that are null, have no default-value map or fail the user's table authority
            // add nothing.
            if (entryInfo == null || entryInfo.getDefaultValueMap() == null
                    || !authorityUser.isTableAvailable(TableNode.table(entryInfo.getAlias()))) {
                continue;
            }
            for (Param param : entryInfo.getDefaultValueMap().values()) {
                // toParameterVO returns null for incomplete parameters, and putIfNotNull skips
                // those.
                CollectionUtils.putIfNotNull(result, toParameterVO(param));
            }
        }
        return result;
    }

    /**
     * NUMBER keeps the string form of the value, DATE keeps the object value, and every other
     * type, a null type included, becomes a string parameter. A null parameter or parameter value
     * yields null.
     */
    private static ParameterVO toParameterVO(Param param) {
        if (param == null || param.getParameterValue() == null) {
            return null;
        }
        ParamType type = param.getParameterValue().getParamType();
        if (type == ParamType.NUMBER) {
            return new NumberParameterVO(param.getName(), param.getParameterValue().getStringValue());
        }
        if (type == ParamType.DATE) {
            return new DateParameterVO(param.getName(), param.getParameterValue().getObjectValue());
        }
        return new StringParameterVO(param.getName(), param.getParameterValue().getStringValue());
    }

    @Override
    public Optional<FieldLabelSettingBean> getFieldLabel(String tableName) throws FineEngineException {
        try {
            TableCellConfProvider provider = getProvider();
            // The table name is resolved to its id first, because label information is looked up
            // by id.
            Optional<String> tableIdOpt = provider.getTableIdByName(tableName);
            if (!tableIdOpt.isPresent()) {
                // The absent-table exception is thrown inside the try, so it also passes through
                // checkException on its way out.
                throw new FineTableAbsentException(tableName);
            }
            Optional<FieldLabelInfo> labelInfoOpt = provider.getLableInfo(tableIdOpt.get());
            // A table with no label information gives an empty Optional, not an exception.
            return labelInfoOpt.map(FieldLabelStructureHelper::infoToBean);
        } catch (Throwable e) {
            throw EngineExceptionUtils.checkException(e, "get table lable fail, tableName: {}", tableName);
        }
    }

    @Override
    public boolean isUsedByAnalysisTable(String tableName) throws FineEngineException {
        Optional<EntryInfo> entryInfo = getProvider().getEntryInfoByTableName(tableName);
        // A name with no entry answers false; otherwise the provider decides whether the entry
        // appears among the tables that other tables are built from.
        return entryInfo.isPresent() && getProvider().isTableInTableFathers(entryInfo.get());
    }

    /**
     * The tables each table is built from, and the tables built from each table.
     */
    @Override
    public Supplier<TableNameDependenceInfo> getTableDependenceSupplier() throws FineEngineException {
        // The provider is captured now, while the father map is read and inverted only when get is
        // called, and again on every call, so each result reflects the configuration at that
        // moment.
        TableCellConfProvider provider = getProvider();
        return () -> {
            Map<String, Set<String>> fathers = provider.getTableFatherNamesMap();
            Map<String, Set<String>> sons = new HashMap<>();
            if (fathers != null) {
                for (Map.Entry<String, Set<String>> entry : fathers.entrySet()) {
                    if (entry.getValue() == null) {
                        continue;
                    }
                    for (String father : entry.getValue()) {
                        // The map from each table to its fathers is inverted. For example, fathers
                        // {B: [A], C: [A]} gives sons {A: [B, C]}. Tables with a null father set
                        // add nothing.
                        sons.computeIfAbsent(father, k -> new HashSet<String>()).add(entry.getKey());
                    }
                }
            }
            // A null father map is replaced by an empty one, and the sons map is then empty as
            // well.
            return new TableNameDependenceInfo(fathers == null ? new HashMap<String, Set<String>>() : fathers, sons);
        };
    }

    @Override
    public boolean updateTableValidCheckQueue(ValidTableQueueVO queueVO) {
        TableCellConfProvider provider = getProvider();
        // The id collection runs inside the provider's update queue rather than on the caller's
        // thread of control, and the method answers true whatever the queue does with it.
        provider.consumeUpdateQueue(() -> {
            // Names with no table id are dropped silently.
            List<String> entryIds = queueVO.getChangeTableNames().stream().map(provider::getTableIdByName)
                    .filter(Optional::isPresent).map(Optional::get).collect(Collectors.toList());
            // The list starts with the changed ids and then gets their child ids appended. Nothing
            // here removes repeats.
            List<String> queueTableIds = new ArrayList<>(entryIds);
            queueTableIds.addAll(provider.getChildTableIds(entryIds));
            provider.addTableIdsToValidStatusHandler(queueTableIds);
        });
        return true;
    }

    @Override
    public Set<HandOverTableInfoVO> filterHandOverTableInfo(TableInfoFilter confFilter) throws FineEngineException {
        // No authority is applied; the result equals the unrestricted listing.
        return filterSimpleTableInfoWithoutAuth(confFilter);
    }

    @Override
    public Set<HandOverTableInfoVO> filterSimpleTableInfoWithoutAuth(TableInfoFilter confFilter) throws FineEngineException {
        // Every non-null entry is turned into name, transfer name and creator before the filter
        // sees it. The results go into a set, so entries that HandOverTableInfoVO equality counts
        // as the same collapse into one.
        return getProvider().allEntryInfos().stream().filter(Objects::nonNull)
                .map(e -> new HandOverTableInfoVO(e.getAlias(), TransferNameUtils.getTransferName(e), e.getCreatorName()))
                .filter(confFilter::match)
                .collect(Collectors.toSet());
    }

    // ---------------------------------------------------------------- helpers

    protected FineBusinessTable createTable(EntryInfo entryInfo, TableCellConfProvider provider) {
        // Fields are looked up by entry id, and without FieldInfo the table is built from the
        // entry alone.
        Optional<FieldInfo> fieldInfo = provider.getFieldInfo(entryInfo.getId());
        return fieldInfo.isPresent() ? provider.createFineBusinessTable(entryInfo, fieldInfo.get()) : provider.createFineBusinessTable(entryInfo);
    }

    /**
     * The table with the fields the user may not use taken out.
     */
    protected FineBusinessTable withAvailableFields(FineBusinessTable table, UserAuthority authorityUser) {
        // A null field list is left untouched. Otherwise the list is replaced on the same table
        // object that is returned, dropping null fields and fields whose id the user may not use.
        if (table.getFields() != null) {
            table.setFields(table.getFields().stream()
                    .filter(f -> f != null && authorityUser.isFieldAvailable(FieldNode.field(f.getId())))
                    .collect(Collectors.toList()));
        }
        return table;
    }

    /**
     * The order follows the package's table ids, ids with no matching entry are skipped, and an id
     * listed twice yields the entry twice. A missing package or a null id list gives an empty
     * list.
     */
    private List<EntryInfo> packageEntries(String packageId, TableCellConfProvider provider) {
        List<EntryInfo> result = new ArrayList<>();
        Optional<PackageInfo> packageInfo = provider.getPackageInfo(packageId);
        if (!packageInfo.isPresent() || packageInfo.get().getTableIds() == null) {
            return result;
        }
        Map<String, EntryInfo> byId = new HashMap<>();
        // An id map over all entries is built on each call, so lookups by package id do not scan
        // the entry list once per table. A repeated entry id keeps the later entry.
        for (EntryInfo entryInfo : provider.allEntryInfos()) {
            if (entryInfo != null) {
                byId.put(entryInfo.getId(), entryInfo);
            }
        }
        for (String tableId : packageInfo.get().getTableIds()) {
            CollectionUtils.putIfNotNull(result, byId.get(tableId));
        }
        return result;
    }

    private static String tableNameOfField(String fineFieldId) {
        // A null id gives a null name instead of reaching FieldIdUtils.
        return fineFieldId == null ? null : FieldIdUtils.getFineTableNameFromFineFieldId(fineFieldId);
    }
}
