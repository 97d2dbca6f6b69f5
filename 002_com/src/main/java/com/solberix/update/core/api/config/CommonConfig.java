/*
 * Read-mostly metadata lookup over packages, tables and fields, used beside the base update
 * config. Tables are found by id or by name, and by-name and by-package lookups return Optional or
 * id lists. Most methods take a table id and answer a flag or a value: extract, complex, analysis
 * kind, config changes, valid status, creator, DB presence and timestamps. Only refreshTable and
 * setTableExtract change state.
 */
package com.solberix.update.core.api.config;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.extra.ValidStatus;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;

import java.util.List;
import java.util.Optional;
import java.util.Set;

public interface CommonConfig extends UpdateConfig {

    /**
     * Lookups by package name and by package id both return Optional, so callers must handle an
     * empty result.
     */
    Optional<PackageInfo> packageInfo(String packageName);

    Optional<PackageInfo> getPackageInfoForPackageId(String packageId);

    Optional<EntryInfo> getEntryInfoByName(String tableName);

    List<String> getAllTableId();

    List<String> getTableIdInPackage(String packageName);

    boolean refreshTable(EntryInfo entryInfo);

    boolean isExtract(String tableId);

    Optional<String> getTableIdByName(String tableName);

    boolean isTableConfigExist(String tableId);

    boolean isExistInDB(String tableId);

    boolean isAnalysisTable(String tableId);

    ValidStatus getValidStatus(String tableId);

    long getConfigUpdateTime(String tableId);

    boolean isUnExtractBaseTableConfigModified(String baseTableId);

    String getTransferName(String tableId);

    boolean isAnalysisDataProcessTable(String tableId);

    Set<EntryInfo> getBaseTablesEntryInfo(String tableId);

    boolean isConfigModified(String tableId);

    boolean isAnalysisDataAnalysisTable(String tableId);

    String getCreatorId(String tableId);

    String getCreateUserName(String tableId);

    String getTableName(String tableId);

    Optional<FieldInfo> getFieldInfoWithConfig(String fieldId);

    /**
     * Declared to throw a checked Exception, so every caller must catch it or pass it on.
     */
    void setTableExtract(String tableId, boolean extract) throws Exception;

    boolean isComplexTable(String tableId);

    boolean isDBFileExist(String tableId);

    RelationConfigWrapper getExtractRelationConfig();
}
