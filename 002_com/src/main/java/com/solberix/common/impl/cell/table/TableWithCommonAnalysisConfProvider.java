/*
 * The read side of table configuration for the table-with-analysis cell. Lookups return Optional,
 * so a missing package, table or field shows as empty rather than null. isConfigModified reports
 * when the two configurations differ for a table. BaseTableWithCommonAnalysisConfProvider supplies
 * the dependency and choosability answers, and engines supply the rest.
 */
package com.solberix.common.impl.cell.table;

import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;

import java.util.Optional;
import java.util.Set;

/**
 * Configuration lookups of the table-with-analysis cell. The plain getters read the common
 * configuration; the ForAnalysis ones read the configuration analysis works on (as of the last
 * update). Lookups with a null id or name give empty results.
 */
public interface TableWithCommonAnalysisConfProvider {

    Optional<PackageInfo> getPackageInfo(String packageId);

    Optional<PackageInfo> getPackageInfoForAnalysis(String packageId);

    /**
     * Finds the package that holds the table with this name.
     */
    Optional<PackageInfo> getPackageInfoByTableName(String tableName);

    Optional<EntryInfo> getEntryInfo(String entryId);

    /**
     * This method and getTableNameById convert between a table's name and its id, so callers can
     * work with either.
     */
    Optional<String> getTableIdByName(String tableName);

    Optional<String> getTableNameById(String entryId);

    Optional<EntryInfo> getEntryInfoForAnalysis(String entryId);

    Optional<FieldInfo> getFieldInfoForAnalysis(String entryId);

    /**
     * Whether the table's common configuration changed since analysis last took it over.
     */
    boolean isConfigModified(EntryInfo entryInfo);

    /**
     * The one-argument form builds the table without a separate FieldInfo; the two-argument form
     * uses the fields it is given.
     */
    FineBusinessTable createBusinessTable(EntryInfo entryInfo);

    FineBusinessTable createBusinessTable(EntryInfo entryInfo, FieldInfo fieldInfo);

    /**
     * Ids of every table the table is built from, directly or not, in the analysis configuration
     * when analysis is true.
     */
    Set<String> getAllFatherTableIds(String tableId, boolean analysis);

    /**
     * Whether the table may be chosen as a source: in data analysis mode, or in data processing
     * mode when dataAnalysis is false.
     */
    boolean isTableAvailableForChoose(EntryInfo entryInfo, boolean dataAnalysis);
}
