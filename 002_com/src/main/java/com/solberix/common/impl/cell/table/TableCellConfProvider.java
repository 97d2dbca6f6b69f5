/*
 * Contract for reading and converting table configuration. It covers lookups of entries, fields
 * and packages by table name or id, conversion between FineBusinessTable and EntryInfo, relation,
 * permission and parent-table queries, and the merging of updates into existing entries. It
 * extends TableNameTranslator, so implementations also supply that translation.
 */
package com.solberix.common.impl.cell.table;

import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.handover.HandOverUpdateItem;
import com.solberix.common.impl.helper.TableNameTranslator;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.label.FieldLabelInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.Relation;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public interface TableCellConfProvider extends TableNameTranslator {
    /**
     * 返回所有数据表
     *
     * @return 所有的EntryInfo
     */
    Collection<EntryInfo> allEntryInfos();

    Collection<FieldInfo> allFieldInfos();

    Optional<EntryInfo> getEntryInfoByTableName(String tableName);

    Optional<FieldInfo> getFieldInfo(String fieldId);

    Collection<PackageInfo> allPackages();

    /**
     * 根据编号获取包信息
     *
     * @param id packageId
     * @return Optional
     */
    Optional<PackageInfo> getPackageInfo(String id);

    /**
     * 通过表明找到所属包
     *
     * @param tableName 表名
     * @return package
     */
    Optional<PackageInfo> getPackageInfoByTableName(String tableName);

    Optional<String> getTableTransferName(String tableId);

    Map<String, String> getFieldTransferNameMap(String tableId);

    /**
     * Overload taking a FieldInfo alongside the entry; the single-argument form below builds the
     * table from the entry alone.
     */
    FineBusinessTable createFineBusinessTable(EntryInfo entryInfo, FieldInfo fieldInfo);

    FineBusinessTable createFineBusinessTable(EntryInfo entryInfo);

    EntryInfo translateToEntryInfo(FineBusinessTable table);

    /**
     * Separate from translateToEntryInfo, so conversion for a newly added table can differ from
     * conversion for an existing one.
     */
    EntryInfo translateToEntryInfoForAdd(FineBusinessTable table);

    FieldInfo createFieldInfo(EntryInfo entryInfo);

    List<Relation> createTableRelations(EntryInfo entryInfo, String packageName);

    AuthConfigProvider getColumnAuthConfigProvider();

    Map<String, Set<String>> getTableFatherNamesMap();

    boolean isTableInTableFathers(EntryInfo entryInfo);

    Collection<String> getChildTableIds(List<String> childRelatedTableIds);

    Collection<EntryInfo> getUnextractChildTables(Set<String> set);

    boolean isShareToMePackage(String packageId);

    boolean isTableProcessAndExtract(EntryInfo entryInfo);

    boolean isDataAnalysisAvailable(EntryInfo entryInfo);

    /**
     * Takes both the stored and the incoming entry and returns the combined EntryInfo.
     */
    EntryInfo updateEntryInfoWithOld(EntryInfo oldEntryInfo, EntryInfo newEntryInfo);

    EntryInfo updateEntryInfoWithHandOverUpdateItem(EntryInfo oldEntryInfo, HandOverUpdateItem updateItem);

    Optional<FieldLabelInfo> getLableInfo(String tableId);

    void addTableIdsToValidStatusHandler(List<String> tableIds);


    /**
     * The final modifier on an interface parameter does not bind implementations or callers.
     */
    void consumeUpdateQueue(final Runnable exe);

}
