/*
 * Runs a one-time configuration upgrade when the stored version is older than the handler's
 * constant. It first sorts every table in the table-type store into three groups: data-mining
 * tables, tables of type value 1, and all others. It deletes the data-mining tables. For each
 * type-1 table, it collects that table and the analysis tables built on it, then copies their
 * usable snapshot entries, fields and relations into the analysis session and adjusts their
 * extract settings. Finally it merges escape maps of configuration-analysis entries in the common,
 * analysis and snapshot sessions. No fields are shared; every helper fetches the session it needs
 * from the config managers on each call.
 */
package com.solberix.activate.engine.upgrade.config.handler;

import com.solberix.activate.engine.upgrade.config.UpgradeHandler;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.vo.table.valid.ValidTableQueueVO;
import com.solberix.common.impl.cell.table.IntelligentExtractJudge;
import com.solberix.spider.common.api.datasource.OperatorBeanUsedTableNameVisitor;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.ConfAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationFieldId;
import com.solberix.spider.common.api.structure.relation.helper.RelationUtils;
import com.solberix.spider.conf.exception.ConfigException;
import com.solberix.spider.conf.exception.TableSelectFieldCycleException;
import com.solberix.spider.conf.helper.DistributedSourceUtils;
import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.conf.internalimp.bo.DefaultConfigTablesBO;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.internalimp.config.fieldinfo.FieldInfoWrapper;
import com.solberix.spider.conf.internalimp.config.session.CommonConfigManager;
import com.solberix.spider.conf.internalimp.config.session.SnapshotConfigManager;
import com.solberix.spider.conf.internalimp.config.session.analysis.AnalysisConfigManager;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.TableTypeConfStore;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.conf.structure.config.session.EntryInfoSession;
import com.solberix.spider.conf.structure.config.session.FieldSession;
import com.solberix.spider.conf.structure.config.session.RelationConfigurationSession;
import com.solberix.spider.constant.Version;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.update.api.UpdateCell;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class PureSpiderUpgradeHandler implements UpgradeHandler {

    @Override
    public boolean isApplicable(Version version) {
        // Applies only when a version is given and the constant reports itself as later than it.
        return version != null && Version.V5_1_3_20043001.isLater(version);
    }

    /**
     * the process of upgrade:
     * 1. delete dataMining table from conf store
     * 2. refresh analysis table conf when this table is direct table
     * 3. update escape map
     * 4. finish
     */
    @Override
    public void upgrade() throws Exception {
        TableTypeConfStore tableTypeConfStore = TableTypeConfStore.getInstance();
        // Keys are table ids and values are table-type numbers; each key is resolved to its
        // TableBO through ConfManager.
        Map<String, Integer> confStoreAll = tableTypeConfStore.getAll();
        Set<EntryInfo> allDirectBaseTable = new HashSet<>();
        Set<EntryInfo> allSpiderBaseTable = new HashSet<>();
        Set<EntryInfo> dataMining = new HashSet<>();

        for (Map.Entry<String, Integer> tableType : confStoreAll.entrySet()) {
            TableBO tableBO = ConfManager.table(tableType.getKey());
            // A table with no EntryInfo lands in none of the three sets and is left untouched by
            // the whole upgrade.
            Optional<EntryInfo> entryInfo = tableBO.getEntryInfo();
            if (entryInfo.isPresent()) {
                // The data-mining check comes first, so such a table is deleted and never
                // refreshed, even when its type value is 1.
                if (CompareUtils.isEqual(DefaultDriverTypes.DATA_MINING, entryInfo.get().getType())) {
                    dataMining.add(entryInfo.get());
                    continue;
                }
                // Value 1 is what TableTypeHandler writes for tables without a key in the direct
                // intercept store.
                if (tableType.getValue() == 1) {
                    allDirectBaseTable.add(entryInfo.get());
                    continue;
                }
                // Every remaining table is a spider base table; this set is used only to keep such
                // tables out of each refresh set.
                allSpiderBaseTable.add(entryInfo.get());
            }
        }
        // Each data-mining table is deleted on its own; a ConfigException is logged and the other
        // deletions still run.
        dataMining.stream().forEach(entryInfo -> removeDataMining(entryInfo));
        // Each type-1 table is refreshed separately, so an analysis table built on two type-1
        // tables is processed twice.
        allDirectBaseTable.stream().forEach(entryInfo -> refreshDirectTableConf(entryInfo, allSpiderBaseTable));
        //用于根据escape map 更新transferName
        updateConfAnalysisEntryInfoTransferName(commonEntryInfoSession().getAll(), confAnalysisEntryInfo -> commonEntryInfoSession().save(confAnalysisEntryInfo));
        updateConfAnalysisEntryInfoTransferName(analysisEntryInfoSession().getAll(), confAnalysisEntryInfo -> analysisEntryInfoSession().save(confAnalysisEntryInfo));
        updateConfAnalysisEntryInfoTransferName(snapShotEntryInfoSession().getAll(), confAnalysisEntryInfo -> snapShotEntryInfoSession().save(confAnalysisEntryInfo));
        FineLoggerFactory.getLogger().info("finish pure spider upgrade");
    }

    /**
     * Only entries whose type is CONF_ANALYSIS are changed; a null map does nothing. The child
     * entry's escape map is merged with the entry's analysis escape map, and the result is stored
     * as the new analysis escape map before the consumer saves it.
     */
    private void updateConfAnalysisEntryInfoTransferName(Map<String, EntryInfo> entryInfoMap, Consumer<ConfAnalysisEntryInfo> entryInfoConsumer) {
        if (entryInfoMap == null) {
            return;
        }
        entryInfoMap.entrySet().stream()
                .filter(stringEntryInfoEntry -> CompareUtils.isEqual(stringEntryInfoEntry.getValue().getType(), DefaultDriverTypes.CONF_ANALYSIS))
                .forEach((Map.Entry<String, EntryInfo> stringEntryInfoEntry) -> {
                    try {
                        // The cast relies on the CONF_ANALYSIS type filter above.
                        ConfAnalysisEntryInfo analysisEntryInfo = (ConfAnalysisEntryInfo) stringEntryInfoEntry.getValue();
                        EntryInfo childEntryInfo = analysisEntryInfo.getChildEntryInfo();
                        Map<String, String> mergeMap = new HashMap<>();
                        mergeMap.putAll(childEntryInfo.getEscapeMap());
                        // The analysis map is added second, so it wins on shared keys: child {a→x}
                        // plus analysis {a→y, b→z} gives {a→y, b→z}.
                        mergeMap.putAll(analysisEntryInfo.getAnalysisEscapeMap());
                        analysisEntryInfo.setAnalysisEscapeMap(mergeMap);
                        entryInfoConsumer.accept(analysisEntryInfo);
                    } catch (Exception e) {
                        // Any failure for one entry is logged here, for example a null child
                        // entry, and the stream goes on with the remaining entries.
                        FineLoggerFactory.getLogger().warn("update escapeMap failed ", e);
                    }
                });
    }

    private void removeDataMining(EntryInfo dataMining) {
        try {
            ConfManager.deleteTable(dataMining.getId());
        } catch (ConfigException e) {
            FineLoggerFactory.getLogger().warn("delete dataMining table failed", e);
        }
    }

    /**
     * refresh conf of this table and the analysis tables based on it, this operation contains:
     * 1. copy available snapshot conf into analysis session
     * 2. update extract status
     * 3. update relation
     */
    private void refreshDirectTableConf(EntryInfo entryInfo, Set<EntryInfo> allSpiderBaseTable) {
        // The steps run in this order because relation filtering in directRelation2Spider checks
        // the analysis entries and fields that direct2SpiderConfSync has just saved.
        FineLoggerFactory.getLogger().info("refresh table " + entryInfo.getAlias());
        Map<String, EntryInfo> entryInfoMap = commonEntryInfoSession().getAll();
        // A cycle among analysis tables throws TableSelectFieldCycleException here; nothing on
        // this path catches it, so it leaves upgrade().
        Set<String> tableIds = findInterceptTableIds(entryInfo.getId(), entryInfoMap, allSpiderBaseTable);
        direct2SpiderConfSync(tableIds);
        updateAnalysisTableExtractStatus(tableIds);
        directRelation2Spider(tableIds);
        // Only the type-1 table's alias is queued for the validity check; then an update check is
        // dispatched.
        SpiderCellCreator.getCellProvider().tableCell().updateTableValidCheckQueue(new ValidTableQueueVO(Collections.singletonList(entryInfo.getAlias())));
        UpdateCell.dispatch().check();
    }

    private void updateAnalysisTableExtractStatus(Set<String> tableIds) {
        // Each table is handled on its own; one failure is logged and the others still run.
        tableIds.forEach(tableId -> {
            try {
                updateExtractStatus(commonEntryInfoSession().find(tableId));
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn(e, "table {} change extract type failed! ", tableId);
            }
        });
    }

    /**
     * Tables whose setting is 1 or 2, and tables that are not analysis tables, are left alone.
     * Otherwise, a table for which isAnalysisDataAnalysisTable holds gets setting 3 and an extract
     * flag aligned with IntelligentExtractJudge, and every other table gets setting 2.
     */
    private void updateExtractStatus(EntryInfo entryInfo) throws Exception {
        TableBO tableBO = DefaultConfigTablesBO.INSTANCE.table(entryInfo);
        int extractDataSetting = tableBO.getExtractDataSetting();
        if (extractDataSetting == 1 || extractDataSetting == 2 || !tableBO.isAnalysisTable()) {
            return;
        }
        if (tableBO.isAnalysisDataAnalysisTable()) {
            ConfManager.setExtractDataSetting(entryInfo.getId(), 3);
            // This cast throws ClassCastException for any other entry type; the caller logs it.
            boolean intelligentExtract = IntelligentExtractJudge.intelligentExtract((DefaultAnalysisEntryInfo) entryInfo);
            if (needUpdateExtractConfig(tableBO.isExtractData(), intelligentExtract)) {
                // Written only when the stored flag differs: stored true and judged false makes
                // setTableExtract(id, false).
                ConfManager.setTableExtract(entryInfo.getId(), intelligentExtract);
            }
        } else {
            ConfManager.setExtractDataSetting(entryInfo.getId(), 2);
        }
    }

    private boolean needUpdateExtractConfig(boolean currentExtract, boolean actualExtract) {
        // True exactly when the two flags differ: (true, false) gives true, while (true, true) and
        // (false, false) give false.
        return currentExtract ^ actualExtract;
    }


    /**
     * The result always holds interceptId. It also holds each analysis table whose transitive
     * non-analysis bases include interceptId, unless that table is in the spider set. Example: if
     * analysis X reads analysis Y, and Y reads interceptId T, then X and Y both join the result.
     */
    private Set<String> findInterceptTableIds(String interceptId, Map<String, EntryInfo> entryInfoMap, Set<EntryInfo> allSpiderBaseTable) {
        Set<String> tableIds = new HashSet<>();
        tableIds.add(interceptId);
        //如果该表的子表以本表为基础表，且该子表非拉取表，则加入总集合
        for (EntryInfo entryInfo : entryInfoMap.values()) {
            if (isAnalysisTable(entryInfo)) {
                Set<String> baseTableIds = getBaseTableIds((DefaultAnalysisEntryInfo) entryInfo, entryInfoMap);
                // remove serves as a membership test; the set is a fresh local one, so removing
                // from it changes no stored data.
                if (baseTableIds.remove(interceptId)) {
                    String tableId = entryInfo.getId();
                    if (allSpiderBaseTable.stream().noneMatch(spiderTable -> Objects.equals(tableId, spiderTable.getId()))) {
                        tableIds.add(tableId);
                    }
                }
            }
        }
        return tableIds;
    }

    private boolean isAnalysisTable(EntryInfo entryInfo) {
        return entryInfo instanceof DefaultAnalysisEntryInfo;
    }

    private Set<String> getBaseTableIds(DefaultAnalysisEntryInfo analysisEntryInfo, Map<String, EntryInfo> entryInfoMap) {
        return getBaseTableIds(analysisEntryInfo, entryInfoMap, new HashSet<>());
    }

    /**
     * visited holds only the tables on the current recursion path. A shared base reached by two
     * routes is therefore allowed, but re-entering a table already on the path, as in A→B→A,
     * throws.
     */
    private Set<String> getBaseTableIds(DefaultAnalysisEntryInfo analysisEntryInfo, Map<String, EntryInfo> entryInfoMap, Set<String> visited) {
        if (visited.contains(analysisEntryInfo.getId())) {
            FineLoggerFactory.getLogger().error("{} is cycle with other table", analysisEntryInfo.getAlias());
            throw new TableSelectFieldCycleException(analysisEntryInfo.getAlias() + "is cycle with other table");
        }
        visited.add(analysisEntryInfo.getId());

        Set<String> baseTableIds = new HashSet<>();
        Set<String> directBaseTableIds = getDirectBaseTableIds(analysisEntryInfo);

        for (String tableId : directBaseTableIds) {
            // Ids with no entry in the map are skipped: they are neither returned nor followed.
            if (!entryInfoMap.containsKey(tableId)) {
                continue;
            }
            EntryInfo entryInfo = entryInfoMap.get(tableId);
            // A non-analysis table ends the descent and counts as a base; an analysis table is
            // expanded recursively into its own bases.
            if (!isAnalysisTable(entryInfo)) {
                baseTableIds.add(tableId);
                continue;
            }
            Set<String> baseIds = getBaseTableIds((DefaultAnalysisEntryInfo) entryInfo, entryInfoMap, visited);
            baseTableIds.addAll(baseIds);
        }
        // The id is removed on the way out, so sibling branches may visit this table again without
        // it counting as a cycle.
        visited.remove(analysisEntryInfo.getId());
        return baseTableIds;
    }

    @NotNull
    private Set<String> getDirectBaseTableIds(DefaultAnalysisEntryInfo analysisEntryInfo) {
        Set<String> fatherTableNames = OperatorBeanUsedTableNameVisitor.getFatherTableNames(analysisEntryInfo);
        IdNameTranslator idNameTranslator = IdNameTranslatorFactory.getProvider();
        // Parent table names that translate to a null or empty id are dropped.
        Set<String> directBaseTableIds = fatherTableNames.stream().map(idNameTranslator::getTableId).filter(Objects::nonNull).filter(StringUtils::isNotEmpty).collect(Collectors.toSet());
        // The table's own id is removed, so a self-reference is neither a base nor a cycle.
        directBaseTableIds.remove(analysisEntryInfo.getId());
        return directBaseTableIds;

    }

    /**
     * Each table has one of three outcomes. If its entity exists in the DB and it has a usable
     * snapshot, the snapshot entry and fields are copied to analysis. If not, and it extracts
     * data, its analysis entry is deleted. Otherwise it is left unchanged.
     */
    private void direct2SpiderConfSync(Set<String> tableIds) {
        Set<String> nonDataTables = new HashSet<>();
        List<EntryInfo> snapEntry = new ArrayList<>();
        List<FieldInfoWrapper> snapField = new ArrayList<>();
        for (String tableId : tableIds) {
            // The snapshot is considered only when data for the table's entity alias exists in the
            // distributed store.
            if (DistributedSourceUtils.isExistInDB(FieldUtils.createEntityAlias(tableId))) {
                EntryInfo entryInfo = snapShotEntryInfoSession().find(tableId);
                FieldInfo fieldInfo = snapShotFieldSession().find(tableId);
                if (isSnapShotAvailable(entryInfo, fieldInfo)) {
                    snapEntry.add(entryInfo);
                    snapField.add(new FieldInfoWrapper(fieldInfo, entryInfo.getType().getName()));
                    continue;
                }
            }
            //extract tables without usable snapshot data are removed from analysis
            if (ConfManager.configBundle().table(tableId).isExtractData()) {
                nonDataTables.add(tableId);
            }
        }
        // The writes happen in batch after the loop; deletions come last, after the saves.
        analysisEntryInfoSession().saveAll(snapEntry);
        analysisFieldSession().saveAll(snapField);
        analysisEntryInfoSession().deleteAll(nonDataTables);
    }

    private void directRelation2Spider(Set<String> tableIds) {
        // An empty or null id set leaves the relation configuration untouched.
        if (CollectionUtils.isEmpty(tableIds)) {
            return;
        }
        analysisRelationConfigurationSession().updateRelationConfiguration(r -> {
            Set<Relation> allAnalysisRelations = new HashSet<>();
            List<Relation> snapshotRelations = SnapshotConfigManager.getRelationConfigurationSession().getCheckedConfig().getRelations();
            // The map has one key per table id; a table with no legal relations maps to an empty
            // list.
            Map<String, List<Relation>> updateRelationMap = getTableRelationMaps(tableIds, allAnalysisRelations, snapshotRelations);
            r.updateRelations(updateRelationMap);
            return r.getConfigWrapper();
        });
    }

    @NotNull
    private Map<String, List<Relation>> getTableRelationMaps(Set<String> tableIds, Set<Relation> allAnalysisRelations, List<Relation> snapshotRelations) {
        Map<String, List<Relation>> updateRelationMap = new HashMap<>();
        for (String tableId : tableIds) {
            // Only the snapshot relations that directly touch this table are considered.
            List<Relation> snapshotRelationsByTableids = RelationUtils.getDirectRelationsByTableId(tableId, snapshotRelations);
            List<Relation> filterRelations = snapshotRelationsByTableids.stream()
                    .filter(relation -> checkLegalRelation(relation))
                    .collect(Collectors.toList());
            allAnalysisRelations.addAll(filterRelations);
            updateRelationMap.put(tableId, new ArrayList<>(filterRelations));
        }
        return updateRelationMap;
    }


    /**
     * 关联关系包含的字段可能删除或更名，此时需要删除对应的关联关系
     */
    private boolean checkLegalRelation(Relation relation) {
        String primaryTableId = relation.getPrimaryTableId();
        String attachedTableId = relation.getAttachedTableId();
        RelationFieldId primaryFieldId = relation.getPrimaryFieldId();
        RelationFieldId attachedFieldId = relation.getAttachedFieldId();
        // A relation is kept only when both its primary end and its attached end pass the check.
        boolean isPrimaryMatch = isRelationTableFieldExists(primaryTableId, primaryFieldId);
        boolean isAttachMatch = isRelationTableFieldExists(attachedTableId, attachedFieldId);
        return isPrimaryMatch && isAttachMatch;
    }


    /**
     * 检查表在数据准备中是否存在且包含关联关系的全部字段
     */
    private boolean isRelationTableFieldExists(String tableId, RelationFieldId relationFieldId) {
        // The check fails when the table is absent from the analysis session or has no field info.
        // It passes when every relation field id is among the table's field ids, which includes
        // the case of an empty id list.
        if (analysisEntryInfoSession().containsEntry(tableId)) {
            FieldInfo fieldInfo = analysisFieldSession().find(tableId);
            if (NullUtils.isNull(fieldInfo)) {
                return false;
            }
            Field[] fields = fieldInfo.getFields();
            List<String> fieldIds = Arrays.stream(fields).map(field -> field.getID()).collect(Collectors.toList());
            List<String> relationFieldIdIds = relationFieldId.getIds();
            return relationFieldIdIds.stream().allMatch(fieldId -> fieldIds.contains(fieldId));
        }
        return false;
    }


    /**
     * A snapshot is usable only when both parts are present and the common session has an entry
     * with the same id whose type is the identical object, compared with ==.
     */
    private boolean isSnapShotAvailable(EntryInfo entryInfo, FieldInfo fieldInfo) {
        if (entryInfo == null || fieldInfo == null) {
            return false;
        }
        EntryInfo commonEntryInfo = commonEntryInfoSession().find(entryInfo.getId());
        return commonEntryInfo != null && entryInfo.getType() == commonEntryInfo.getType();

    }

    private FieldSession analysisFieldSession() {
        // None of these session accessors caches its result; each call asks the config manager
        // again.
        return AnalysisConfigManager.getFieldSession();
    }

    private EntryInfoSession analysisEntryInfoSession() {
        return AnalysisConfigManager.getEntryInfoSession();
    }

    private FieldSession snapShotFieldSession() {
        return SnapshotConfigManager.getFieldSession();
    }

    private EntryInfoSession snapShotEntryInfoSession() {
        return SnapshotConfigManager.getEntryInfoSession();
    }

    private EntryInfoSession commonEntryInfoSession() {
        return CommonConfigManager.getEntryInfoSession();
    }

    private RelationConfigurationSession analysisRelationConfigurationSession() {
        return AnalysisConfigManager.getRelationConfigurationSession();
    }

    @Override
    public boolean isRequireBackUp() {
        // False means this handler never asks for a backup before it runs.
        return false;
    }
}
