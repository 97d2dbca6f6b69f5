/*
 * Answers table queries for direct connection. Name, field, label and id lookups go to the
 * ConfManager stores. Building business tables, entry infos, field infos and relations goes to the
 * data source driver picked for the entry info or the table. Dependency queries (father names,
 * child tables) are rebuilt on every call from the full collection returned by allEntryInfos().
 * Tables to be checked for valid status are handed to AnalysisValidStatusHandler, and update
 * runnables run on a shared two-thread pool.
 */
package com.solberix.direct.burger.impl.cell.table;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.handover.CreatorUpdateItem;
import com.solberix.common.api.vo.table.handover.HandOverUpdateItem;
import com.solberix.common.api.vo.table.handover.HandOverUpdateItemVisitor;
import com.solberix.common.impl.cell.table.TableCellConfProvider;
import com.solberix.common.impl.helper.consanguinity.AllChildTableKeyCalculator;
import com.solberix.common.impl.helper.consanguinity.BaseTableDependencyHelper;
import com.solberix.direct.burger.grammar.impl.AnalysisValidStatusHandler;
import com.solberix.direct.burger.impl.helper.consanguinity.TableDependencyHelper;
import com.solberix.direct.common.api.datasource.DataSourceDriver;
import com.solberix.direct.common.api.datasource.DataSourceDriverFactory;
import com.solberix.direct.common.api.datasource.DataSourceDriverHelper;
import com.solberix.direct.common.api.datasource.DirectTableTypeTranslator;
import com.solberix.direct.common.api.datasource.analysis.AnalysisInheritDriver;
import com.solberix.direct.common.api.datasource.database.DatabaseEntryInfoCreatorDriver;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.direct.common.api.helper.pack.DirectPackageGroupHelper;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.direct.impl.authority.DefaultAuthConfigProviderForAnalysis;
import com.solberix.spider.common.api.datasource.EntryInfoModifier;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.sql.DatabaseEntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.label.FieldLabelInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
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

public abstract class BaseDirectTableCellConfProvider implements TableCellConfProvider {

    /**
     * Static, so all instances share two worker threads: at most two submitted runnables run at
     * the same time, and the rest wait in the pool's queue.
     */
    private static final ExecutorService updateTableValidCheckPool = ExecutorServiceFactory.newFixedThreadPool(2, new DefaultThreadFactory("updateTableValidQueue_D"));

    @Override
    public Optional<String> getTableTransferName(String tableName) {
        // An empty name returns an empty Optional without touching config. A null transfer name
        // from the store is also turned into an empty Optional.
        return StringUtils.isEmpty(tableName) ? Optional.empty() : Optional.ofNullable(ConfManager.tables().getTableTransferName(tableName));
    }

    @Override
    public Map<String, String> getFieldTransferNameMap(String tableName) {
        // Chain of steps: name to table id, table id to table object, table object to its field
        // transfer-name map. An empty name or any step that yields nothing gives an empty map.
        return StringUtils.isEmpty(tableName) ? Collections.emptyMap() : ConfManager.tables().getTableIdByTableName(tableName)
                .map(ConfManager::table)
                .flatMap(tableBO -> ConfManager.fields().getFineFieldTransferNameMapByTable(tableBO))
                .orElse(Collections.emptyMap());
    }

    @Override
    public FineBusinessTable createFineBusinessTable(EntryInfo entryInfo, FieldInfo fieldInfo) {
        // The driver is chosen from the entry info, and its adapter builds the business table. The
        // overload below does the same without field info.
        return DataSourceDriverFactory.getInstance().getDriver(entryInfo).getAdapter().createBusinessTable(entryInfo, fieldInfo);
    }

    @Override
    public FineBusinessTable createFineBusinessTable(EntryInfo entryInfo) {
        return DataSourceDriverFactory.getInstance().getDriver(entryInfo).getAdapter().createBusinessTable(entryInfo);
    }

    @Override
    public EntryInfo translateToEntryInfo(FineBusinessTable table) {
        // No entry info exists yet, so the driver is chosen from the business table's type as
        // translated by DirectTableTypeTranslator.
        return DataSourceDriverFactory
                .getInstance()
                .getDriver(DirectTableTypeTranslator.getDriverType(table))
                .getAdapter()
                .createEntryInfo(table);
    }

    @Override
    public EntryInfo translateToEntryInfoForAdd(FineBusinessTable table) {
        DataSourceDriver driver = DataSourceDriverFactory
                .getInstance()
                .getDriver(DirectTableTypeTranslator.getDriverType(table));
        // Database drivers that can create entry infos build one with translations when a table is
        // added. All other drivers fall back to the plain adapter path used by
        // translateToEntryInfo.
        if (driver instanceof DatabaseEntryInfoCreatorDriver) {
            return ((DatabaseEntryInfoCreatorDriver) driver).createEntryInfoWithTranslations(table);
        }
        return driver.getAdapter()
                .createEntryInfo(table);
    }

    @Override
    public FieldInfo createFieldInfo(EntryInfo entryInfo) {
        // The field info creator is called with a freshly built context that has nothing set on
        // it.
        return DataSourceDriverFactory
                .getInstance()
                .getDriver(entryInfo)
                .getFieldInfoCreator().create(entryInfo, new EntityCreateContextBuilder().build());
    }

    @Override
    public List<Relation> createTableRelations(EntryInfo entryInfo, String packageId) {
        DataSourceDriver driver = DataSourceDriverFactory
                .getInstance()
                .getDriver(entryInfo);
        // Precondition: an entry info routed to a database creator driver must be a
        // DatabaseEntryInfo, otherwise the cast throws ClassCastException. Relations are then read
        // for the given package.
        if (driver instanceof DatabaseEntryInfoCreatorDriver) {
            return ((DatabaseEntryInfoCreatorDriver) driver).getDataBaseTableRelations(packageId, (DatabaseEntryInfo) entryInfo);
        } else if (driver instanceof AnalysisInheritDriver) {
            return ((AnalysisInheritDriver) driver).getInheritRelations(entryInfo);
        }
        // Drivers of any other kind produce no relations, and the list returned is immutable.
        return Collections.emptyList();
    }


    @Override
    public AuthConfigProvider getColumnAuthConfigProvider() {
        return new DefaultAuthConfigProviderForAnalysis();
    }

    /**
     * A new TableDependencyHelper is created on each call, so no dependency state carries over
     * between queries.
     */
    private BaseTableDependencyHelper getTableDependencyHelper() {
        return new TableDependencyHelper();
    }

    @Override
    public Map<String, Set<String>> getTableFatherNamesMap() {
        // The map is computed from scratch over every entry info on each call, so its cost grows
        // with the number of tables.
        return new TableDependencyHelper().getAllEntryInfoDirectFatherNames(allEntryInfos());
    }

    @Override
    public boolean isTableInTableFathers(EntryInfo entryInfo) {
        // A table counts as a father if its alias appears in any entry's set of father names. For
        // example, with the map {A: [B]}, an entry with alias B gives true. The whole map is
        // rebuilt for this single check.
        String tableName = entryInfo.getAlias();
        return getTableFatherNamesMap().values().stream()
                .anyMatch(i -> i.contains(tableName));
    }

    @Override
    public Collection<String> getChildTableIds(List<String> entryIds) {
        // The calculator is built once and then used for every id. Collecting into a set merges a
        // child shared by two parents into one entry and drops the input order.
        AllChildTableKeyCalculator childTableIdCalculator = getTableDependencyHelper().createAllChildTableIdCalculator(allEntryInfos());
        return entryIds.stream()
                .map(childTableIdCalculator::getAllChildTableKeys)
                .flatMap(Collection::stream).collect(Collectors.toSet());
    }

    @Override
    public Collection<EntryInfo> getUnextractChildTables(Set<String> tableIds) {
        Collection<EntryInfo> entryInfos = allEntryInfos();
        // Null entries are dropped, and when two entries share an id the first one is kept, so
        // toMap does not throw on duplicates.
        Map<String, EntryInfo> entryInfoMap = entryInfos
                .stream().filter(Objects::nonNull)
                .collect(Collectors.toMap(EntryInfo::getId, i -> i, (v1, v2) -> v1));
        // The unextract calculator is built over the same unfiltered collection as the map above.
        AllChildTableKeyCalculator childTableIdCalculator = getTableDependencyHelper().createAllChildUnextractTableIdCalculator(entryInfos);
        return tableIds.stream()
                .map(childTableIdCalculator::getAllChildTableKeys)
                .flatMap(Collection::stream)
                .distinct()
                .map(entryInfoMap::get)
                .collect(Collectors.toSet());
    }

    @Override
    public boolean isShareToMePackage(String packageId) {
        return DirectPackageGroupHelper.isShareToMePackageId(packageId);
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
        // The modifier belongs to the updated entry and merges in values from the old one;
        // getModified returns the merged entry.
        return DataSourceDriverHelper
                .getDataSourceDriver(updateEntryInfo)
                .getEntryInfoModifier(updateEntryInfo)
                .updateEntryInfoWithOldEntry(oldEntryInfo)
                .getModified();
    }

    @Override
    public EntryInfo updateEntryInfoWithHandOverUpdateItem(EntryInfo updateEntryInfo, HandOverUpdateItem updateItem) {
        EntryInfoModifier entryInfoModifier = DataSourceDriverHelper
                .getDataSourceDriver(updateEntryInfo)
                .getEntryInfoModifier(updateEntryInfo);
        // Only creator items are handled by the visitor. The creator is replaced only when
        // isNeedUpdate is true; otherwise the modifier's entry is returned without that change.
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
        // A null label from the store becomes an empty Optional.
        return Optional.ofNullable(ConfManager.labels().getLabelInfo(ConfManager.table(entryId)));
    }

    @Override
    public void addTableIdsToValidStatusHandler(List<String> queueTableIds) {
        AnalysisValidStatusHandler.getLoader().addTables(queueTableIds);
    }


    @Override
    public void consumeUpdateQueue(Runnable runnable) {
        // The returned Future is not kept, so the caller neither waits for the runnable nor sees
        // its result.
        updateTableValidCheckPool.submit(runnable);
    }

    @Override
    public Optional<String> getTableIdByName(String tableName) {
        // Unlike getTableTransferName, this does not check for an empty name first; the store
        // receives the name as given.
        return ConfManager.tables().getTableIdByTableName(tableName);
    }


    @Override
    public Optional<String> getTableNameById(String entryInfoId) {
        return ConfManager.tables().getTableNameByTableId(entryInfoId);
    }

}
