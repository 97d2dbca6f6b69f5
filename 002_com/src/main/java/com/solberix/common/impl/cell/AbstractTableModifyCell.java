/*
 * Converts front-end business tables into stored table entries and adds, updates, toggles,
 * removes, renames, relabels and re-comments them, using a read and translate provider from
 * getProvider and a persisting provider from getSaveProvider. The batch add and update methods
 * check every table (permission, package, editability) before saving any of them, then save one
 * table at a time. Each save is built from an EntryInfo, a FieldInfo, a relation list and optional
 * extra info, and yields a TableChangeResultDTO. The per-table results are merged, the change list
 * is extended with affected unextracted child tables, and a listener event fires only when the
 * merged result reports success. Failures while building fields or relations are logged and
 * replaced by empty values so the save still runs; failures while saving are passed to
 * EngineExceptionUtils.
 */
package com.solberix.common.impl.cell;

import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelSettingBean;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.helper.TransferNameHelper;
import com.solberix.common.api.helper.pack.PackageGroupHelper;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.TableChangeDTO;
import com.solberix.common.api.vo.table.TableChangeResultDTO;
import com.solberix.common.api.vo.table.handover.HandOverTableInfoVO;
import com.solberix.common.api.vo.table.handover.HandOverTableUpdateVO;
import com.solberix.common.api.vo.table.handover.HandOverUpdateItem;
import com.solberix.common.api.vo.table.handover.TableInfoFilter;
import com.solberix.common.api.vo.table.valid.ValidTableQueueVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUnsupportException;
import com.solberix.common.exception.conf.pack.FinePackageAbsentException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.exception.conf.table.FineTableNoAuthException;
import com.solberix.common.exception.execute.FineExecuteException;
import com.solberix.common.impl.authority.AuthThrowExceptionChecker;
import com.solberix.common.impl.cell.helper.listener.TableChangeListener;
import com.solberix.common.impl.cell.table.TableAddCheckHelper;
import com.solberix.common.impl.cell.table.TableCellConfProvider;
import com.solberix.common.impl.cell.table.TableCellConfSaveProvider;
import com.solberix.common.impl.cell.table.TableChangeResultDTOHelper;
import com.solberix.common.impl.cell.table.TableModifyExtraInfo;
import com.solberix.common.impl.helper.EngineExceptionUtils;
import com.solberix.common.impl.helper.table.FieldLabelStructureHelper;
import com.solberix.common.impl.helper.table.TableAvailableForChooseHelper;
import com.solberix.spider.common.api.datasource.modify.DefaultAnalysisEntryInfoModifier;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.ConfAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.extra.EntryInfoExtraInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfoImpl;
import com.solberix.spider.common.api.structure.label.FieldLabelInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

/**
 * 该类的大方法为
 * <p>
 * 1.把{@link com.solberix.common.api.vo.table.FineBusinessTable}(前端表信息) 转换为{@link com.solberix.spider.common.api.structure.entryinfo.EntryInfo} (表信息)
 * 2.对表进行新增,修改等操作
 */
public abstract class AbstractTableModifyCell extends AbstractTableCell {

    /**
     * Works in two passes over the map. The first pass checks manage authority and package
     * suitability for every package and merges all their tables, so TableAddCheckHelper sees the
     * whole batch; any exception there stops the call before anything is saved. The second pass
     * saves each table. A null or empty map saves nothing, and the result is merged from an empty
     * list.
     */
    @Override
    public TableChangeResultDTO addTables(Map<String, List<FineBusinessTable>> packIdTableMaps, UserAuthority authorityUser) throws FineEngineException {
        try {
            TableCellConfProvider provider = getProvider();
            List<TableChangeResultDTO> tableSaveResults = new ArrayList<>();
            if (CollectionUtils.isNotEmptyMap(packIdTableMaps)) {
                List<FineBusinessTable> businessTables = new ArrayList<>();
                for (Map.Entry<String, List<FineBusinessTable>> entry : packIdTableMaps.entrySet()) {
                    String packageId = entry.getKey();
                    //判断权限
                    AuthThrowExceptionChecker.checkPackageHasManageAuth(packageId, authorityUser);
                    //判断业务包是否存在,同时不能是我共享来的包
                    checkPackageForAddTable(provider, packageId);
                    // Tables from all packages are gathered into one list only for the basic check
                    // that follows; saving uses the map again, so each table keeps its own package
                    // id.
                    CollectionUtils.putAllIfNotNull(businessTables, entry.getValue());
                }
                //判断表名等基础信息
                new TableAddCheckHelper(authorityUser.getUser().getInfo().getUserId())
                        .tableAddCheck(businessTables);
                // Second pass: a package whose table list is empty adds no result entries.
                for (Map.Entry<String, List<FineBusinessTable>> entry : packIdTableMaps.entrySet()) {
                    String packageId = entry.getKey();
                    //添加表
                    if (CollectionUtils.isNotEmpty(entry.getValue())) {
                        // The save provider is fetched only for packages that actually have tables
                        // to add.
                        TableCellConfSaveProvider saveProvider = getSaveProvider();
                        for (FineBusinessTable businessTable : entry.getValue()) {
                            // An exception from one table ends the loop, so later tables are not
                            // tried and the add event is not fired.
                            TableChangeResultDTO addTableResult = addTable(businessTable, packageId, provider, saveProvider);
                            tableSaveResults.add(addTableResult);
                        }
                    }
                }
            }
            // The same collector merges both add and update results. Its change list is then
            // extended by getAllEffectedTables before the event is fired.
            TableChangeResultDTO tableChangeResultDTO = TableChangeResultDTOHelper.collectTableAddResultDTO(tableSaveResults);
            //更新所有新增的关联表信息
            tableChangeResultDTO.setTableChangeDTOs(getAllEffectedTables(tableChangeResultDTO.getTableChangeDTOs(), provider));
            //触发增加表事件
            triggerAddEvent(tableChangeResultDTO);
            return tableChangeResultDTO;
        } catch (Exception e) {
            // Any exception goes to EngineExceptionUtils.checkException along with a factory that
            // wraps it as a FineExecuteException, and whatever that returns is thrown.
            throw EngineExceptionUtils.checkException(e, exception -> new FineExecuteException("add tables error", exception));
        }
    }

    /**
     * The event carries only the names of tables that were saved, and it is not fired when the
     * merged result is a failure.
     */
    private void triggerAddEvent(TableChangeResultDTO tableChangeResultDTO) {
        if (tableChangeResultDTO.isSuccess()) {
            TableChangeListener.addEvent(tableChangeResultDTO.getTableNamesUpdated());
        }
    }

    /**
     * A package id with no stored package raises FinePackageAbsentException. A package that
     * PackageGroupHelper marks as shared to the current user raises FineUnsupportException,
     * because tables cannot be added to it.
     */
    private void checkPackageForAddTable(TableCellConfProvider provider, String packageId) throws FineUnsupportException, FinePackageAbsentException {
        Optional<PackageInfo> packageInfoOpt = provider.getPackageInfo(packageId);
        if (packageInfoOpt.isPresent()) {
            if (PackageGroupHelper.isShareToMePackage(packageInfoOpt.get())) {
                throw new FineUnsupportException("share to me package is not fit for adding table: {}", packageId);
            }
        } else {
            throw new FinePackageAbsentException(packageId);
        }
    }

    /**
     * 增加表
     */
    private TableChangeResultDTO addTable(FineBusinessTable businessTable, String packageId, TableCellConfProvider provider, TableCellConfSaveProvider saveProvider) throws FineEngineException {
        //表信息
        EntryInfo entryInfo = createEntryInfoForAdd(businessTable, provider);
        //字段信息
        FieldInfo fieldInfo = createFieldInfo(entryInfo, provider);
        //表关联信息
        List<Relation> relationList = createRelations(entryInfo, packageId, provider);
        // Extra info is null unless the input is a FineAnalysisTable, and it is passed to the save
        // provider as it is.
        TableModifyExtraInfo extraInfo = getExtraInfo(businessTable);
        return addTable(entryInfo, fieldInfo, packageId, relationList, extraInfo, saveProvider);
    }

    /**
     * The creation time is stamped with the current clock before the DB fields are filled;
     * updateConfAnalysisEntryInfoDBFields returns the same instance it was given.
     */
    private EntryInfo createEntryInfoForAdd(FineBusinessTable businessTable, TableCellConfProvider provider) {
        EntryInfo entryInfo = provider.translateToEntryInfoForAdd(businessTable);
        entryInfo.setConfigCreatedTime(System.currentTimeMillis());
        entryInfo = updateConfAnalysisEntryInfoDBFields(entryInfo, provider);
        return entryInfo;
    }

    /**
     * Starts from an empty FieldInfo keyed by the entry id and replaces it only when field
     * creation and the same-name check both succeed. Any Throwable is logged and the empty
     * FieldInfo is returned, so the table is still saved, just without fields, instead of the
     * whole add or update failing.
     */
    private FieldInfo createFieldInfo(EntryInfo entryInfo, TableCellConfProvider provider) {
        FieldInfo fieldInfo = FieldInfoImpl.createEmptyFieldInfo(entryInfo.getId());
        try {
            FieldInfo createdFieldInfo = provider.createFieldInfo(entryInfo);
            // Runs before the assignment, so a field set that fails this check is never used.
            TransferNameHelper.checkSameFieldName(entryInfo, createdFieldInfo.getFields());
            fieldInfo = createdFieldInfo;
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e, "add table create field fail, table name : {}, message: {}", entryInfo.getAlias(), e.getMessage());
        }
        return fieldInfo;
    }

    /**
     * packageId is null on the update and trigger paths. If the provider throws, the failure is
     * logged and an empty list is returned, so the save still runs with no relations.
     */
    private List<Relation> createRelations(EntryInfo entryInfo, String packageId, TableCellConfProvider provider) {
        List<Relation> relationList = new ArrayList<>();
        try {
            relationList = provider.createTableRelations(entryInfo, packageId);
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e, "add table create relation fail, table name : {}, message: {}", entryInfo.getAlias(), e.getMessage());
        }
        return relationList;
    }

    /**
     * The alias is read before the save so it can go into the result DTO. Any Throwable, including
     * an Error, is passed to checkException and thrown.
     */
    private TableChangeResultDTO addTable(EntryInfo entryInfo, FieldInfo fieldInfo, String packageId, List<Relation> relationList, TableModifyExtraInfo extraInfo, TableCellConfSaveProvider saveProvider) throws FineEngineException {
        try {
            String tableName = entryInfo.getAlias();
            boolean success = saveProvider.addTable(entryInfo, fieldInfo, relationList, packageId, extraInfo);
            return createSingleTableChangeDTOForAdd(entryInfo, relationList, tableName, success);
        } catch (Throwable e) {
            throw EngineExceptionUtils.checkException(e, exception -> new FineExecuteException(exception, "add table error: {}", entryInfo.getAlias()));
        }
    }

    /**
     * The add-specific result (table name, entry, and the relation count from
     * CollectionUtils.getSize) is attached only when the save reported success.
     */
    private TableChangeResultDTO createSingleTableChangeDTOForAdd(EntryInfo entryInfo, List<Relation> relationList, String tableName, boolean success) {
        TableChangeResultDTO tableChangeResultDTO = createSingleTableChangeDTO(entryInfo, success);
        if (success) {
            tableChangeResultDTO.setTableAddResult(TableChangeResultDTOHelper.createAddResult(tableName, entryInfo, CollectionUtils.getSize(relationList)));
        }
        return tableChangeResultDTO;
    }


    /**
     * The first pass resolves each input name to its stored entry and checks edit permission; a
     * permission failure ends the call before any table is changed. The second pass updates the
     * collected pairs in order. A null or empty list updates nothing and returns the merged result
     * of no entries.
     */
    @Override
    public TableChangeResultDTO updateTables(List<FineBusinessTable> needUpdateTables, UserAuthority authorityUser) throws FineEngineException {
        try {
            TableCellConfProvider provider = getProvider();
            List<TableChangeResultDTO> tableUpdateResults = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(needUpdateTables)) {
                //排除不存在的表
                List<Pair<FineBusinessTable, EntryInfo>> updateTableOldEntryPairs = new ArrayList<>();
                for (FineBusinessTable businessTable : needUpdateTables) {
                    // Null entries in the input list are skipped without logging.
                    if (null != businessTable) {
                        String tableName = businessTable.getName();
                        // Lookup is by the input's name; the stored entry found here is the base
                        // for the merge in createEntryInfoForUpdate.
                        Optional<EntryInfo> oldEntryInfoOpt = provider.getEntryInfoByTableName(tableName);
                        if (oldEntryInfoOpt.isPresent()) {
                            //检查是否可编辑
                            checkTableEditable(tableName, oldEntryInfoOpt.get(), authorityUser, provider);
                            // The pair keeps the stored entry next to its input, so the second
                            // pass does not have to look it up again.
                            updateTableOldEntryPairs.add(new Pair<>(businessTable, oldEntryInfoOpt.get()));
                        } else {
                            // A missing table is only logged. It gets no result entry and does not
                            // make the batch fail.
                            FineLoggerFactory.getLogger().warn("update table error, table not exsit: {}", tableName);
                        }
                    }
                }
                TableCellConfSaveProvider saveProvider = getSaveProvider();
                //修改选中的表
                for (Pair<FineBusinessTable, EntryInfo> pair : updateTableOldEntryPairs) {
                    FineBusinessTable updateTable = pair.getFirst();
                    EntryInfo oldEntryInfo = pair.getSecond();
                    // Exceptions from a single update are not caught here, so they end the loop
                    // and skip the update event.
                    TableChangeResultDTO updateResult = updateTable(provider, updateTable, oldEntryInfo, saveProvider);
                    tableUpdateResults.add(updateResult);
                }
            }
            // The add collector is reused here to merge the update results.
            TableChangeResultDTO tableChangeResultDTO = TableChangeResultDTOHelper.collectTableAddResultDTO(tableUpdateResults);
            tableChangeResultDTO.setTableChangeDTOs(getAllEffectedTables(tableChangeResultDTO.getTableChangeDTOs(), provider));
            //触发事件
            triggerUpdateEvent(tableChangeResultDTO);
            return tableChangeResultDTO;
        } catch (Exception e) {
            throw EngineExceptionUtils.checkException(e, exception -> new FineExecuteException("update tables error", exception));
        }
    }

    /**
     * Fires only when the merged result reports success, with the names of the tables that were
     * saved.
     */
    private void triggerUpdateEvent(TableChangeResultDTO tableChangeResultDTO) {
        if (tableChangeResultDTO.isSuccess()) {
            TableChangeListener.updateEvent(tableChangeResultDTO.getTableNamesUpdated());
        }
    }

    /**
     * 同步表
     */
    protected TableChangeResultDTO updateTable(TableCellConfProvider provider, FineBusinessTable updateTable, EntryInfo oldEntryInfo, TableCellConfSaveProvider saveProvider) throws FineEngineException {
        // 表信息
        EntryInfo updateEntryInfo = createEntryInfoForUpdate(updateTable, oldEntryInfo, provider);
        // 字段信息
        FieldInfo fieldInfo = createFieldInfo(updateEntryInfo, provider);
        // 表关联信息
        List<Relation> relations = createRelationsForUpdate(provider, updateEntryInfo);
        // This protected step can be overridden. Relations are rebuilt only for data-analysis
        // tables, and extra info is null for non-analysis inputs.
        TableModifyExtraInfo extraInfo = getExtraInfo(updateTable);
        return updateTable(updateEntryInfo, fieldInfo, relations, extraInfo, saveProvider);
    }

    /**
     * Order matters: the input is translated first, then merged with the stored entry (which
     * restores id, creator and creation time), and only then are the DB fields filled from the
     * merged entry's child.
     */
    private EntryInfo createEntryInfoForUpdate(FineBusinessTable updateTable, EntryInfo oldEntryInfo, TableCellConfProvider provider) {
        EntryInfo translateEntryInfo = provider.translateToEntryInfo(updateTable);
        EntryInfo updateEntryInfo = updateEntryInfoWithOld(translateEntryInfo, oldEntryInfo, provider);
        updateEntryInfo = updateConfAnalysisEntryInfoDBFields(updateEntryInfo, provider);
        return updateEntryInfo;
    }

    /**
     * Only a DefaultAnalysisEntryInfo whose isDataAnalysis is true gets relations recomputed, with
     * no package id. Every other entry is saved with an empty relation list.
     */
    private List<Relation> createRelationsForUpdate(TableCellConfProvider provider, EntryInfo updateEntryInfo) {
        return (updateEntryInfo instanceof DefaultAnalysisEntryInfo &&
                ((DefaultAnalysisEntryInfo) updateEntryInfo).isDataAnalysis())
                ? createRelations(updateEntryInfo, null, provider) : Collections.emptyList();
    }

    /**
     * For a FineAnalysisTable, returns its valid status and extract setting; for any other input,
     * returns null.
     */
    @Nullable
    private TableModifyExtraInfo getExtraInfo(FineBusinessTable businessTable) {
        if (businessTable instanceof FineAnalysisTable) {
            FineAnalysisTable fineAnalysisTable = (FineAnalysisTable) businessTable;
            return new TableModifyExtraInfo(fineAnalysisTable.getValidStatus(), fineAnalysisTable.getExtractDataSetting());
        } else {
            return null;
        }
    }

    /**
     * The shared save step for updateTable and triggerAnalysisTable. A false from the save
     * provider becomes a failed DTO, while any Throwable is passed to checkException.
     */
    private TableChangeResultDTO updateTable(EntryInfo updateEntryInfo, FieldInfo fieldInfo, List<Relation> relations, TableModifyExtraInfo extraInfo, TableCellConfSaveProvider saveProvider) throws FineEngineException {
        try {
            boolean success = saveProvider.updateTable(updateEntryInfo, fieldInfo, relations, extraInfo);
            return createSingleTableChangeDTO(updateEntryInfo, success);
        } catch (Throwable e) {
            throw EngineExceptionUtils.checkException(e, exception
                    -> new FineExecuteException(exception, "update table error: {}", updateEntryInfo.getAlias()));
        }
    }

    /**
     * On failure only the success flag is set, and names and the change list stay at the DTO's
     * defaults. On success, the entry's alias is the single updated name and its change record is
     * the single change.
     */
    private TableChangeResultDTO createSingleTableChangeDTO(EntryInfo updateEntryInfo, boolean success) {
        TableChangeResultDTO tableChangeResultDTO = new TableChangeResultDTO();
        tableChangeResultDTO.setSuccess(success);
        if (success) {
            //set table names
            tableChangeResultDTO.setTableNamesUpdated(Collections.singleton(updateEntryInfo.getAlias()));
            //set effected tables
            tableChangeResultDTO.setTableChangeDTOs(Collections.singletonList(createTableChange(updateEntryInfo)));
        }
        return tableChangeResultDTO;
    }

    /**
     * 结合旧的信息更新并返回entryInfo
     *
     * @param currentEntryInfo 根据现在业务表信息转换来的EntryInfo
     * @param oldEntryInfo     底层之前存储的EntryInfo
     * @return EntryInfo
     */
    private EntryInfo updateEntryInfoWithOld(EntryInfo currentEntryInfo, EntryInfo oldEntryInfo, TableCellConfProvider provider) {
        // The provider decides how the current and stored entries are combined. The three fields
        // set below are then always taken from the stored entry, whatever the merge produced.
        EntryInfo updateEntryInfo = provider.updateEntryInfoWithOld(currentEntryInfo, oldEntryInfo);

        updateEntryInfo.setId(oldEntryInfo.getId());
        updateEntryInfo.setCreatorName(oldEntryInfo.getCreatorName());
        updateEntryInfo.setConfigCreatedTime(oldEntryInfo.getConfigCreatedTime());
        return updateEntryInfo;
    }

    /**
     * Acts only on ConfAnalysisEntryInfo: its DB field list is rebuilt from the field info of its
     * child entry, and if building those fields throws, the list is set to empty and a warning is
     * logged. The entry is changed in place and the same reference is returned; other entry types
     * pass through unchanged.
     */
    private EntryInfo updateConfAnalysisEntryInfoDBFields(EntryInfo entryInfo, TableCellConfProvider provider) {
        if (entryInfo instanceof ConfAnalysisEntryInfo) {
            ConfAnalysisEntryInfo confAnalysisEntryInfo = (ConfAnalysisEntryInfo) entryInfo;
            EntryInfo childEntryInfo = confAnalysisEntryInfo.getChildEntryInfo();
            try {
                FieldInfo fieldInfo = provider.createFieldInfo(childEntryInfo);
                confAnalysisEntryInfo.setDBFields(Arrays.stream(fieldInfo.getFields()).collect(Collectors.toList()));
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().warn(e, "update ConfAnalysisEntryInfo dbfields fail");
                confAnalysisEntryInfo.setDBFields(Collections.emptyList());
            }
        }
        return entryInfo;
    }

    /**
     * Copies the incoming changes, asks the provider for unextracted child tables of all their
     * entry ids, and appends each child whose alias is not yet present, so every alias appears
     * once. Example: the changes hold A, and the provider returns B and A; the result is A then B.
     * An empty input is returned as a copy without calling the provider.
     */
    private List<TableChangeDTO> getAllEffectedTables(List<TableChangeDTO> tableChangeDTOs, TableCellConfProvider provider) {
        List<TableChangeDTO> result = new ArrayList<>(tableChangeDTOs);
        if (CollectionUtils.isNotEmpty(tableChangeDTOs)) {
            //默认认定只有子表的变化
            Set<String> tableIds = tableChangeDTOs.stream().map(TableChangeDTO::getEntryId).collect(Collectors.toSet());
            Collection<EntryInfo> allEffectedChildTables = provider.getUnextractChildTables(tableIds);
            Set<String> tableNames = result.stream().map(TableChangeDTO::getTableName).collect(Collectors.toSet());
            allEffectedChildTables.forEach(entryInfo -> {
                String tableName = entryInfo.getAlias();
                if (!tableNames.contains(tableName)) {
                    result.add(createTableChange(entryInfo));
                    tableNames.add(tableName);
                }
            });
        }
        return result;
    }

    /**
     * The table must exist and be editable by the user. Only a stored DefaultAnalysisEntryInfo
     * paired with a FineAnalysisTable input leads to a save; for any other combination nothing is
     * written and a plain success is returned. Any Throwable is passed to checkException with the
     * table name.
     */
    @Override
    public TableChangeResultDTO triggerTableStatus(FineBusinessTable businessTable, UserAuthority authorityUser) throws FineEngineException {
        try {
            String tableName = businessTable.getName();
            TableCellConfProvider provider = getProvider();
            Optional<EntryInfo> entryInfoOpt = provider.getEntryInfoByTableName(tableName);
            if (!entryInfoOpt.isPresent()) {
                throw new FineTableAbsentException(tableName);
            }
            EntryInfo entryInfo = entryInfoOpt.get();
            //检查是否可编辑
            checkTableEditable(tableName, entryInfo, authorityUser, provider);
            TableCellConfSaveProvider saveProvider = getSaveProvider();
            //同步表
            if (entryInfo instanceof DefaultAnalysisEntryInfo && businessTable instanceof FineAnalysisTable) {
                TableChangeResultDTO resultDTO = triggerAnalysisTable((DefaultAnalysisEntryInfo) entryInfo, (FineAnalysisTable) businessTable, provider, saveProvider);
                resultDTO.setTableChangeDTOs(getAllEffectedTables(resultDTO.getTableChangeDTOs(), provider));
                return resultDTO;
            }
            return TableChangeResultDTO.success();
        } catch (Throwable e) {
            throw EngineExceptionUtils.checkException(e, "trigger table status error, tableName: {}", businessTable.getName());
        }
    }

    /**
     * 设置关联视图
     */
    private TableChangeResultDTO triggerAnalysisTable(DefaultAnalysisEntryInfo savedAnalysisEntryInfo, FineAnalysisTable analysisTable, TableCellConfProvider provider, TableCellConfSaveProvider saveProvider) throws FineEngineException {
        // Chooses between a full relation rebuild and a save of only the extract setting, based on
        // the stored and requested inherit flags.
        int setExtractDataSetting = analysisTable.getExtractDataSetting();
        boolean setInherit = analysisTable.isInheritPermissionAndRelation();
        boolean inherit = savedAnalysisEntryInfo.isInheritPermissionAndRelation();
        // Stored true leads to a rebuild whatever is requested; stored false with requested true
        // also leads to a rebuild; only stored false with requested false falls through to the
        // extract-only save.
        if ((inherit || inherit != setInherit)) {//改变关联
            // The rebuild copies the stored entry with the requested inherit flag, then recreates
            // its fields and relations (with no package id) before saving with the input's valid
            // status and extract setting.
            DefaultAnalysisEntryInfo newAnalysisEntryInfo = new DefaultAnalysisEntryInfoModifier(savedAnalysisEntryInfo)
                    .setInheritPermissionAndRelation(analysisTable.isInheritPermissionAndRelation()).getModified();
            FieldInfo fieldInfo = createFieldInfo(newAnalysisEntryInfo, provider);
            List<Relation> relations = createRelations(newAnalysisEntryInfo, null, provider);
            TableModifyExtraInfo extraInfo = new TableModifyExtraInfo(analysisTable.getValidStatus(), setExtractDataSetting);
            return updateTable(newAnalysisEntryInfo, fieldInfo, relations, extraInfo, saveProvider);
        }
        // Nothing but the extract setting is sent to the save provider, so fields and relations
        // are left as stored.
        return updateTableExtract(savedAnalysisEntryInfo, setExtractDataSetting, saveProvider);
    }

    /**
     * The parameter named provider is the save provider. A false return becomes a failed DTO, and
     * a Throwable is passed to checkException with the alias.
     */
    private TableChangeResultDTO updateTableExtract(DefaultAnalysisEntryInfo analysisEntryInfo,
                                                    int setExtractDataSetting, TableCellConfSaveProvider provider) throws FineEngineException {
        try {
            boolean success = provider.updateTableExtract(analysisEntryInfo, setExtractDataSetting);
            return createSingleTableChangeDTO(analysisEntryInfo, success);
        } catch (Throwable e) {
            throw EngineExceptionUtils.checkException(e, exception
                    -> new FineExecuteException(exception, "update table extract error: {}", analysisEntryInfo.getAlias()));
        }
    }

    /**
     * The table must exist and be editable. Removal is by the stored entry id, and on success the
     * result lists the table plus its affected unextracted child tables. No listener event is
     * fired here.
     */
    @Override
    public TableChangeResultDTO removeTable(String tableName, UserAuthority authorityUser) throws FineEngineException {
        try {
            TableCellConfProvider provider = getProvider();
            Optional<EntryInfo> entryInfoOpt = provider.getEntryInfoByTableName(tableName);
            if (!entryInfoOpt.isPresent()) {
                throw new FineTableAbsentException(tableName);
            }
            EntryInfo entryInfo = entryInfoOpt.get();
            //检查是否可编辑
            checkTableEditable(tableName, entryInfo, authorityUser, provider);
            boolean success = getSaveProvider().removeTable(entryInfo.getId());
            TableChangeResultDTO resultDTO = createSingleTableChangeDTO(entryInfo, success);
            resultDTO.setTableChangeDTOs(getAllEffectedTables(resultDTO.getTableChangeDTOs(), provider));
            return resultDTO;
        } catch (Exception e) {
            throw EngineExceptionUtils.checkException(e, "remove table error, tableName: {}", tableName);
        }
    }

    /**
     * Returns the save provider's boolean directly. There is no result DTO, no affected-table
     * expansion and no event.
     */
    @Override
    public boolean renameTable(String tableName, String newName, UserAuthority authorityUser) throws FineEngineException {
        try {
            TableCellConfProvider provider = getProvider();
            Optional<EntryInfo> entryInfoOpt = provider.getEntryInfoByTableName(tableName);
            if (!entryInfoOpt.isPresent()) {
                throw new FineTableAbsentException(tableName);
            }
            EntryInfo entryInfo = entryInfoOpt.get();
            //检查是否可编辑
            checkTableEditable(tableName, entryInfo, authorityUser, provider);
            return getSaveProvider().renameTable(entryInfo.getId(), newName);
        } catch (Throwable e) {
            throw EngineExceptionUtils.checkException(e, "rename table fail, table name: {}", tableName);
        }
    }

    /**
     * The new entry is translated from the input and saved. The success DTO lists one change,
     * built from the entry looked up before the save, and a false from the save gives a failed
     * DTO.
     */
    @Override
    public TableChangeResultDTO updateTableFieldTransferName(FineBusinessTable table, UserAuthority authorityUser) throws FineEngineException {
        try {
            String tableName = table.getName();
            TableCellConfProvider provider = getProvider();
            Optional<EntryInfo> entryInfoOpt = provider.getEntryInfoByTableName(tableName);
            if (!entryInfoOpt.isPresent()) {
                throw new FineTableAbsentException(tableName);
            }
            EntryInfo entryInfo = entryInfoOpt.get();
            //检查是否可编辑
            checkTableEditable(tableName, entryInfo, authorityUser, provider);
            EntryInfo newEntryInfo = provider.translateToEntryInfo(table);
            boolean result = getSaveProvider().updateFieldTransferNameOfTable(newEntryInfo);
            if (result) {
                TableChangeResultDTO dto = TableChangeResultDTO.success();
                dto.setTableChangeDTOs(CollectionUtils.list(createTableChange(entryInfo)));
                return dto;
            } else {
                return TableChangeResultDTO.fail();
            }
        } catch (Throwable e) {
            throw EngineExceptionUtils.checkException(e, "update table field transfername fail, table name: {}", table.getName());
        }
    }

    /**
     * A change record holds the entry id, its alias, and the transfer name that TransferNameUtils
     * derives from the entry.
     */
    private TableChangeDTO createTableChange(EntryInfo entryInfo) {
        return TableChangeDTO.create(entryInfo.getId(), entryInfo.getAlias(), TransferNameUtils.getTransferName(entryInfo));
    }

    /**
     * The owning package is found by table name, and a missing package raises
     * FinePackageAbsentException. Otherwise, AuthThrowExceptionChecker decides edit permission
     * from the table kind, its creator and the package id, and throws when permission is denied.
     */
    private void checkTableEditable(String tableName, EntryInfo entryInfo, UserAuthority authorityUser,
                                    TableCellConfProvider provider) throws FineTableNoAuthException, FinePackageAbsentException {
        Optional<PackageInfo> packageInfoOpt = provider.getPackageInfoByTableName(tableName);
        if (packageInfoOpt.isPresent()) {
            AuthThrowExceptionChecker.checkTableHasEditAuth(tableName, TableAvailableForChooseHelper.isAnalysisTable(entryInfo),
                    entryInfo.getCreatorName(), packageInfoOpt.get().getId(), authorityUser);
        } else {
            throw new FinePackageAbsentException("package not found by table name: {}", tableName);
        }
    }

    /**
     * Takes no user and makes no permission check. All changed entries are saved in one call, then
     * the analysis hook runs, and the returned DTO reflects only that single save. A null or empty
     * list returns success without doing anything.
     */
    @Override
    public TableChangeResultDTO updateHandOverTableInfo(List<HandOverTableUpdateVO> tableUpdateVOS) throws FineEngineException {
        try {
            TableCellConfProvider provider = getProvider();
            if (CollectionUtils.isNotEmpty(tableUpdateVOS)) {
                //更新表信息
                List<EntryInfo> updateEntryInfos =
                        getUpdatedEntryInfos(tableUpdateVOS,
                                provider::getEntryInfoByTableName);
                // The hook below runs whether or not this save succeeded.
                boolean success = getSaveProvider().updateEntryInfos(updateEntryInfos);
                //更新分析表信息
                updateHandOverTableInfoForAnalysis(tableUpdateVOS, provider);
                if (success) {
                    TableChangeResultDTO dto = TableChangeResultDTO.success();
                    dto.setTableNamesUpdated(updateEntryInfos.stream()
                            .map(EntryInfo::getAlias).collect(Collectors.toSet()));
                    return dto;
                } else {
                    return TableChangeResultDTO.fail();
                }
            } else {
                return TableChangeResultDTO.success();
            }
        } catch (Throwable e) {
            throw EngineExceptionUtils.checkException(e, "update table infos fail");
        }
    }

    /**
     * Does nothing by default; subclasses may override it to apply hand-over updates to analysis
     * tables.
     */
    protected void updateHandOverTableInfoForAnalysis(List<HandOverTableUpdateVO> tableUpdateVOS, TableCellConfProvider provider) {

    }

    /**
     * Tables with no update items, and names the lookup function cannot resolve, are skipped
     * without logging. The lookup is passed in so that callers can choose where entries come from.
     */
    protected List<EntryInfo> getUpdatedEntryInfos(List<HandOverTableUpdateVO> tableUpdateVOS, Function<String, Optional<EntryInfo>> entryInfoByTableNameFunction) {
        List<EntryInfo> updateEntryInfos = new ArrayList<>();
        for (HandOverTableUpdateVO tableUpdateVO : tableUpdateVOS) {
            List<HandOverUpdateItem> handOverUpdateItemList = tableUpdateVO.getHandOverUpdateItemList();
            if (CollectionUtils.isNotEmpty(handOverUpdateItemList)) {
                Optional<EntryInfo> entryInfoOpt = entryInfoByTableNameFunction.apply(tableUpdateVO.getTableName());
                if (entryInfoOpt.isPresent()) {
                    EntryInfo entryInfo = updateEntryInfo(handOverUpdateItemList, entryInfoOpt.get());
                    updateEntryInfos.add(entryInfo);
                }
            }
        }
        return updateEntryInfos;
    }

    /**
     * Items are applied in list order, and each call receives the entry returned by the previous
     * one, so a later item sees the earlier items' changes.
     */
    private EntryInfo updateEntryInfo(List<HandOverUpdateItem> handOverUpdateItemList, EntryInfo entryInfo) {
        for (HandOverUpdateItem updateItem : handOverUpdateItemList) {
            entryInfo = getProvider().updateEntryInfoWithHandOverUpdateItem(entryInfo, updateItem);
        }
        return entryInfo;
    }

    /**
     * Every non-null stored entry is turned into a hand-over VO before the filter is applied, so
     * the filter sees only alias, transfer name and creator. Equal VOs collapse into one element
     * of the set.
     */
    @Override
    public Set<HandOverTableInfoVO> filterHandOverTableInfo(TableInfoFilter confFilter) throws FineEngineException {
        try {
            TableCellConfProvider provider = getProvider();
            Collection<EntryInfo> entryInfos = provider.allEntryInfos();
            return entryInfos.stream().filter(Objects::nonNull)
                    .map(this::createHandOverTableInfoVO)
                    .filter(confFilter::match)
                    .collect(Collectors.toSet());
        } catch (Throwable e) {
            throw EngineExceptionUtils.checkException(e, "get table infos fail");
        }
    }

    private HandOverTableInfoVO createHandOverTableInfoVO(EntryInfo entryInfo) {
        return new HandOverTableInfoVO(entryInfo.getAlias(), TransferNameUtils.getTransferName(entryInfo), entryInfo.getCreatorName());
    }

    /**
     * An unknown table name raises FineTableAbsentException, while a table with no stored label
     * returns an empty Optional.
     */
    @Override
    public Optional<FieldLabelSettingBean> getFieldLabel(String tableName) throws FineEngineException {
        try {
            TableCellConfProvider provider = getProvider();
            Optional<String> tableIdOpt = provider.getTableIdByName(tableName);
            if (!tableIdOpt.isPresent()) {
                throw new FineTableAbsentException(tableName);
            }
            Optional<FieldLabelInfo> labelInfoOpt = provider.getLableInfo(tableIdOpt.get());
            return labelInfoOpt.map(FieldLabelStructureHelper::infoToBean);
        } catch (Throwable e) {
            throw EngineExceptionUtils.checkException(e, "get table lable fail, tableName: {}", tableName);
        }
    }

    /**
     * The table must exist. The bean is converted to label info keyed by the table id, and the
     * save provider's boolean is returned.
     */
    @Override
    public boolean setFieldLabel(String tableName, FieldLabelSettingBean labelSettingBean) throws FineEngineException {
        try {
            TableCellConfProvider provider = getProvider();
            Optional<String> tableIdOpt = provider.getTableIdByName(tableName);
            if (!tableIdOpt.isPresent()) {
                throw new FineTableAbsentException(tableName);
            }
            return getSaveProvider().saveLableInfo(FieldLabelStructureHelper.beanToInfo(tableIdOpt.get(), labelSettingBean));
        } catch (Throwable e) {
            throw EngineExceptionUtils.checkException(e, "set table lable fail, tableName: {}", tableName);
        }
    }

    /**
     * Makes no permission check. The extra info carries only the entry id and the comment, and the
     * save provider's boolean is returned.
     */
    @Override
    public boolean updateTableCommentWithoutAuth(String tableName, String comment) throws FineEngineException {
        try {
            TableCellConfProvider provider = getProvider();
            Optional<String> tableIdOpt = provider.getTableIdByName(tableName);
            if (!tableIdOpt.isPresent()) {
                throw new FineTableAbsentException(tableName);
            }
            EntryInfoExtraInfo extraInfo = new EntryInfoExtraInfo.Builder().setEntryInfoId(tableIdOpt.get())
                    .setComment(comment).build();
            return getSaveProvider().saveEntryInfoExtraInfo(extraInfo);
        } catch (Throwable e) {
            throw EngineExceptionUtils.checkException(e, "update table comment fail, tableName: {}", tableName);
        }
    }

    /**
     * The work is handed to the provider's consumeUpdateQueue, so when it runs is up to the
     * provider. Returns true whatever that work later does.
     */
    @Override
    public boolean updateTableValidCheckQueue(ValidTableQueueVO queueVO) {
        TableCellConfProvider provider = getProvider();
        provider.consumeUpdateQueue(() -> insertValidCheckTableIdsToQueue(queueVO, provider));
        return true;
    }

    /**
     * Queues the ids of the changed tables followed by their child table ids. Example: names A and
     * X where X is unknown give A's id plus A's children.
     */
    private void insertValidCheckTableIdsToQueue(ValidTableQueueVO queueVO, TableCellConfProvider provider) {
        List<String> entryIds = getChangedTableIds(queueVO, provider);
        List<String> queueTableIds = new ArrayList<>();
        queueTableIds.addAll(entryIds);
        queueTableIds.addAll(provider.getChildTableIds(entryIds));
        provider.addTableIdsToValidStatusHandler(queueTableIds);
    }

    /**
     * Names that do not resolve to a table id are dropped without logging.
     */
    private List<String> getChangedTableIds(ValidTableQueueVO queueVO, TableCellConfProvider provider) {
        return queueVO.getChangeTableNames().stream().map(provider::getTableIdByName)
                .filter(Optional::isPresent).map(Optional::get).collect(Collectors.toList());
    }

    /**
     * Subclasses supply the persisting provider used for every write in this class.
     */
    abstract protected TableCellConfSaveProvider getSaveProvider();

    /**
     * An immutable two-value holder that updateTables uses to keep each input table next to its
     * stored entry. Because it is an inner class, creating one requires an enclosing instance.
     */
    public class Pair<FIRST, SECOND> {
        private final FIRST first;
        private final SECOND second;

        public Pair(FIRST first, SECOND second) {
            this.first = first;
            this.second = second;
        }

        public FIRST getFirst() {
            return first;
        }

        public SECOND getSecond() {
            return second;
        }
    }
}
