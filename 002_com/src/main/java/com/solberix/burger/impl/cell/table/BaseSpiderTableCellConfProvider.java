/*
 * Implements the table-cell configuration contract for analysis tables on top of ConfManager and
 * the data-source driver registry. Name, id, label and transfer-name lookups read ConfManager.
 * Creating and translating business tables, entry infos, field infos and relations goes to the
 * driver chosen for the entry or table type, and optional driver capabilities are detected with
 * instanceof. Dependency queries build a new TableDependencyHelper over allEntryInfos() on each
 * call. Validity-check work is handed to a small pool shared by all instances.
 */
package com.solberix.burger.impl.cell.table;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.burger.grammar.impl.AnalysisValidStatusHandler;
import com.solberix.burger.impl.helper.consanguinity.TableDependencyHelper;
import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.datasource.DataSourceDriverHelper;
import com.solberix.common.api.datasource.SpiderTableTypeTranslator;
import com.solberix.common.api.datasource.analysis.AnalysisInheritDriver;
import com.solberix.common.api.datasource.database.DatabaseEntryInfoCreatorDriver;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.api.helper.pack.SpiderPackageGroupHelper;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.handover.CreatorUpdateItem;
import com.solberix.common.api.vo.table.handover.HandOverUpdateItem;
import com.solberix.common.api.vo.table.handover.HandOverUpdateItemVisitor;
import com.solberix.common.impl.authority.DefaultAuthConfigProviderForAnalysis;
import com.solberix.common.impl.cell.table.TableCellConfProvider;
import com.solberix.common.impl.helper.consanguinity.AllChildTableKeyCalculator;
import com.solberix.common.impl.helper.consanguinity.BaseTableDependencyHelper;
import com.solberix.spider.common.api.datasource.EntryInfoModifier;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.sql.DatabaseEntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.label.FieldLabelInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.utils.StringUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

public abstract class BaseSpiderTableCellConfProvider implements TableCellConfProvider {


    /**
     * Static, so shared by every instance. It is built with two threads through
     * ExecutorServiceFactory, and consumeUpdateQueue is its only user here.
     */
    private static final ExecutorService updateTableValidCheckPool = ExecutorServiceFactory.newFixedThreadPool(2, new DefaultThreadFactory("updateTableValidQueue"));

    @Override
    public Optional<String> getTableTransferName(String tableName) {
        // An empty name returns empty without touching ConfManager. A null transfer name also
        // becomes empty through ofNullable.
        return StringUtils.isEmpty(tableName) ? Optional.empty() : Optional.ofNullable(ConfManager.tables().getTableTransferName(tableName));
    }

    @Override
    public Map<String, String> getFieldTransferNameMap(String tableName) {
        // Resolves name to id, id to table, then table to its field transfer-name map. An empty
        // name, or a missing link anywhere in that chain, gives an empty map.
        return StringUtils.isEmpty(tableName) ? Collections.emptyMap() :
                ConfManager.tables().getTableIdByTableName(tableName).map(ConfManager::table)
                        .flatMap(tableBO -> ConfManager.fields().getFineFieldTransferNameMapByTable(tableBO)).orElse(Collections.emptyMap());
    }

    @Override
    public FineBusinessTable createFineBusinessTable(EntryInfo entryInfo, FieldInfo fieldInfo) {
        return DataSourceDriverFactory.getInstance().getDriver(entryInfo).getAdapter().createBusinessTable(entryInfo, fieldInfo);
    }


    @Override
    public FineBusinessTable createFineBusinessTable(EntryInfo entryInfo) {
        return DataSourceDriverFactory.getInstance().getDriver(entryInfo).getAdapter().createBusinessTable(entryInfo);
    }

    @Override
    public EntryInfo translateToEntryInfo(FineBusinessTable table) {
        // The driver is picked from the table's type through SpiderTableTypeTranslator, because no
        // EntryInfo exists yet to select it.
        return DataSourceDriverFactory.getInstance().getDriver(SpiderTableTypeTranslator.getDriverType(table)).getAdapter().createEntryInfo(table);
    }

    @Override
    public EntryInfo translateToEntryInfoForAdd(FineBusinessTable table) {
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(SpiderTableTypeTranslator.getDriverType(table));
        // Database drivers build the entry with translations for a newly added table. Other
        // drivers use the plain adapter conversion that translateToEntryInfo uses.
        if (driver instanceof DatabaseEntryInfoCreatorDriver) {
            return ((DatabaseEntryInfoCreatorDriver) driver).createEntryInfoWithTranslations((table));
        }
        return driver.getAdapter().createEntryInfo(table);
    }

    @Override
    public FieldInfo createFieldInfo(EntryInfo entryInfo) {
        // A newly built default EntityCreateContext is passed, so no context from the caller
        // reaches field creation.
        return DataSourceDriverFactory.getInstance().getDriver(entryInfo).getFieldInfoCreator().create(entryInfo, new EntityCreateContextBuilder().build());
    }

    @Override
    public List<Relation> createTableRelations(EntryInfo entryInfo, String packageId) {
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(entryInfo);
        // Database drivers read relations for the given package, and the cast requires the entry
        // to be a DatabaseEntryInfo. Inherit-capable analysis drivers return inherited relations.
        // Any other driver contributes no relations.
        if (driver instanceof DatabaseEntryInfoCreatorDriver) {
            return ((DatabaseEntryInfoCreatorDriver) driver).getDataBaseTableRelations(packageId, (DatabaseEntryInfo) entryInfo);
        } else if (driver instanceof AnalysisInheritDriver) {
            return ((AnalysisInheritDriver) driver).getInheritRelations(entryInfo);
        }
        return Collections.emptyList();
    }

    @Override
    public AuthConfigProvider getColumnAuthConfigProvider() {
        return new DefaultAuthConfigProviderForAnalysis();
    }

    /**
     * Returns a new helper on every call, so nothing is cached between dependency queries.
     */
    private BaseTableDependencyHelper getTableDependencyHelper() {
        return new TableDependencyHelper();
    }

    @Override
    public Map<String, Set<String>> getTableFatherNamesMap() {
        // Maps each entry to the names of its direct parents, recomputed over all entries on every
        // call.
        return new TableDependencyHelper().getAllEntryInfoDirectFatherNames(allEntryInfos());
    }

    @Override
    public boolean isTableInTableFathers(EntryInfo entryInfo) {
        // True when some entry lists this entry's alias among its direct parents. The full map is
        // rebuilt for each check.
        String tableName = entryInfo.getAlias();
        return getTableFatherNamesMap().values().stream().anyMatch(i -> i.contains(tableName));
    }

    @Override
    public Collection<String> getChildTableIds(List<String> entryIds) {
        AllChildTableKeyCalculator childTableIdCalculator = getTableDependencyHelper().createAllChildTableIdCalculator(allEntryInfos());
        // The child keys of all requested ids are flattened into one set, so a child shared by two
        // requested tables appears once.
        return entryIds.stream().map(childTableIdCalculator::getAllChildTableKeys).flatMap(Collection::stream).collect(Collectors.toSet());
    }

    @Override
    public Collection<EntryInfo> getUnextractChildTables(Set<String> tableIds) {
        Collection<EntryInfo> entryInfos = allEntryInfos();
        // Builds an index from id to entry. Null entries are skipped, and when two entries share
        // an id the first one is kept.
        Map<String, EntryInfo> entryInfoMap = entryInfos.stream().filter(Objects::nonNull).collect(Collectors.toMap(EntryInfo::getId, i -> i, (v1, v2) -> v1));
        //这里必须用不可抽取的拿儿子..
        AllChildTableKeyCalculator childTableIdCalculator = getTableDependencyHelper().createAllChildUnextractTableIdCalculator(entryInfos);
        // Child ids are de-duplicated and mapped back to entries through the index. An id with no
        // indexed entry maps to null and lands in the returned set.
        return tableIds.stream()
                .map(childTableIdCalculator::getAllChildTableKeys)
                .flatMap(Collection::stream)
                .distinct()
                .map(entryInfoMap::get)
                .collect(Collectors.toSet());
    }

    @Override
    public boolean isShareToMePackage(String packageId) {
        return SpiderPackageGroupHelper.isShareToMePackageId(packageId);
    }

    @Override
    public boolean isTableProcessAndExtract(EntryInfo entryInfo) {
        return AnalysisEntryInfoConfigHelper.isTableProcessAndExtract(entryInfo);
    }

    @Override
    public boolean isDataAnalysisAvailable(EntryInfo entryInfo) {
        return AnalysisEntryInfoConfigHelper.isDataAnalysisAvailable(entryInfo);
    }

    @Override
    public EntryInfo updateEntryInfoWithOld(EntryInfo updateEntryInfo, EntryInfo oldEntryInfo) {
        // The driver's modifier starts from the updated entry, applies updateEntryInfoWithOldEntry
        // with the old entry, and returns the modified result.
        return DataSourceDriverHelper.getDataSourceDriver(updateEntryInfo)
                .getEntryInfoModifier(updateEntryInfo)
                .updateEntryInfoWithOldEntry(oldEntryInfo)
                .getModified();
    }

    @Override
    public EntryInfo updateEntryInfoWithHandOverUpdateItem(EntryInfo updateEntryInfo, HandOverUpdateItem updateItem) {
        EntryInfoModifier entryInfoModifier = DataSourceDriverHelper.getDataSourceDriver(updateEntryInfo).getEntryInfoModifier(updateEntryInfo);
        // Visitor dispatch on the update item's type. For a creator item, the creator name is set
        // only when isNeedUpdate is true; otherwise the modifier's entry comes back without that
        // change.
        return updateItem.accept(new HandOverUpdateItemVisitor<EntryInfo>() {
            @Override
            public EntryInfo visit(CreatorUpdateItem creatorUpdateItem) {
                if (creatorUpdateItem.isNeedUpdate()) {
                    entryInfoModifier.setCreatorName(creatorUpdateItem.getCreator());
                }
                return entryInfoModifier.getModified();
            }
        });
    }

    @Override
    public Optional<FieldLabelInfo> getLableInfo(String entryId) {
        // ofNullable turns a table with no label info into an empty Optional.
        return Optional.ofNullable(ConfManager.labels().getLabelInfo(ConfManager.table(entryId)));
    }

    @Override
    public void addTableIdsToValidStatusHandler(List<String> queueTableIds) {
        // Hands the table ids to the shared loader of AnalysisValidStatusHandler.
        AnalysisValidStatusHandler.getLoader().addTables(queueTableIds);
    }

    @Override
    public void consumeUpdateQueue(Runnable runnable) {
        // Runs asynchronously on the shared two-thread pool, and the caller does not wait for the
        // runnable to finish.
        updateTableValidCheckPool.submit(runnable);
    }

    @Override
    public Optional<String> getTableIdByName(String tableName) {
        return ConfManager.tables().getTableIdByTableName(tableName);
    }

    @Override
    public Optional<String> getTableNameById(String entryInfoId) {
        return ConfManager.tables().getTableNameByTableId(entryInfoId);
    }
}
