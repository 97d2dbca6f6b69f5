/*
 * Imports a batch of table resources; for each table, group info, package info and then the table
 * itself are imported in turn, and the first failed step stops that table with a failed result.
 * Before the table step, its transfer name is adjusted to avoid clashes with existing tables
 * outside the batch. After all tables, relations of the successfully saved tables are imported in
 * one call, then analysis tables get their valid status refreshed. savedTableResources links
 * saveTables to saveRelations, so the order in importResource matters.
 */
package com.solberix.burger.migration.impl.importer;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.burger.api.bean.configuration.migration.RelationImportBean;
import com.solberix.burger.api.bean.configuration.migration.RelationMigrationBean;
import com.solberix.burger.api.service.FinePackageService;
import com.solberix.burger.api.service.FineTableLockService;
import com.solberix.burger.grammar.impl.AnalysisValidStatusHandler;
import com.solberix.burger.migration.api.importer.ResourceMigrationImporter;
import com.solberix.burger.migration.impl.exporter.result.MigrationResultHelper;
import com.solberix.burger.migration.impl.resource.SpiderTableResource;
import com.solberix.burger.migration.impl.utils.PackageMigrationUtils;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.foundation.api.service.context.BaseContext;
import com.solberix.migration.api.MigrationResult;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class TableResourceImporter implements ResourceMigrationImporter<List<MigrationResult>> {
    private List<SpiderTableResource> tableResources;
    private AliasChecker aliasChecker;
    private BaseContext baseContext;
    /**
     * Cleared at the start of saveTables, filled by importTable for fully imported tables, read by
     * saveRelations.
     */
    private List<SpiderTableResource> savedTableResources = new ArrayList<>();

    public TableResourceImporter(List<SpiderTableResource> tableResources, BaseContext baseContext) {
        this.tableResources = tableResources;
        this.baseContext = baseContext;
        // Built from the configuration as it is at construction time.
        initTableAliasChecker();
    }

    /**
     * Aliases in the batch are excluded so a re-imported table does not clash with its own old
     * entry. A non-empty escape map entry for the table id replaces the alias; e.g. alias "Sales"
     * with escapeMap {id: "Sales_x"} contributes "Sales_x".
     */
    private void initTableAliasChecker() {
        Map<String, EntryInfo> allExistedTables = ConfManager.tables().getEntryInfoMap();
        List<String> importTables = tableResources.stream().map((t) -> {
            return t.getEntryInfo().getAlias();
        }).collect(Collectors.toList());
        List<String> allTableTransferNames = allExistedTables.values().stream().filter((entryInfo) -> {
            return !importTables.contains(entryInfo.getAlias());
        }).map((entryInfo) -> {
            String name = entryInfo.getAlias();
            Map<String, String> escapeMap = entryInfo.getEscapeMap();
            if (escapeMap != null) {
                String transName = escapeMap.get(entryInfo.getId());
                if (StringUtils.isNotEmpty(transName)) {
                    name = transName;
                }
            }

            return name;
        }).collect(Collectors.toList());
        this.aliasChecker = new AliasChecker(allTableTransferNames);
    }

    @Override
    public List<MigrationResult> importResource() {
        // Tables first, so savedTableResources is filled before relations are collected.
        List<MigrationResult> migrationResults = this.saveTables();
        this.saveRelations();
        // Runs over every resource in the batch, including those whose import failed.
        this.updateTableValidStatus();
        return migrationResults;
    }

    private void updateTableValidStatus() {
        this.tableResources.forEach((t) -> {
            EntryInfo entryInfo = t.getEntryInfo();
            if (entryInfo.getType() == DefaultDriverTypes.ANALYSIS) {
                AnalysisValidStatusHandler.updateAnalysisEntryInfo(entryInfo);
            }

        });
    }

    private List<MigrationResult> saveTables() {
        this.savedTableResources.clear();
        // One result per resource, in input order.
        return this.tableResources.stream().map(this::importTable).collect(Collectors.toList());
    }

    private MigrationResult importTable(SpiderTableResource tableResource) {
        String tableName = null;
        try {
            tableName = tableResource.getEntryInfo().getAlias();
            // A table held by a lock fails before any step runs.
            if (this.isEditing(tableName)) {
                return MigrationResultHelper.createTableFailedResultWithErrorInfo(tableName, "table is being edited, table name:" + tableName);
            }

            MigrationResult groupResult = ResourceMigrationImporterManager.INSTANCE.getGroupInfoImporter(tableResource).importResource();
            if (!groupResult.isSuccess()) {
                return MigrationResultHelper.createTableFailedResultWithErrorInfo(tableName, "group import failed");
            } else {
                MigrationResult packageResult = ResourceMigrationImporterManager.INSTANCE.getPackageInfoImporter(tableResource, this.baseContext).importResource();
                if (!packageResult.isSuccess()) {
                    return MigrationResultHelper.createTableFailedResultWithErrorInfo(tableName, "packageInfo import failed");
                } else {
                    // Renamed after group and package succeed and before the table step, so the
                    // stored entry carries the new transfer name.
                    this.updateTableTransferName(tableResource);
                    MigrationResult tableResult = ResourceMigrationImporterManager.INSTANCE.getTableSelfResourceImporter(tableResource).importResource();
                    if (!tableResult.isSuccess()) {
                        return MigrationResultHelper.createTableFailedResultWithErrorInfo(tableName, "tableInfo import failed");
                    } else {
                        MigrationResult successResult = this.createSuccessResult(tableResource);
                        // Only tables that passed every step get relations saved.
                        this.savedTableResources.add(tableResource);
                        return successResult;
                    }
                }
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("import table source error", e);
            // tableName stays null when reading the alias itself threw.
            return MigrationResultHelper.createTableFailedResultWithErrorInfo(tableName, e.getMessage());
        }
    }

    /**
     * Uses the escape map entry for the table id, else the alias, and writes back only when
     * AliasChecker returned a different name.
     */
    private void updateTableTransferName(SpiderTableResource tableResource) {
        EntryInfo entryInfo = tableResource.getEntryInfo();
        Map<String, String> escapeMap = entryInfo.getEscapeMap();
        String transferName = escapeMap.get(entryInfo.getId());
        if (transferName == null) {
            transferName = entryInfo.getAlias();
        }

        String newTransferName = this.aliasChecker.getAlias(transferName);
        if (!transferName.equals(newTransferName)) {
            escapeMap.put(entryInfo.getId(), newTransferName);
        }

    }

    private boolean isEditing(String tableName) {
        return this.baseContext.getServiceBean(FineTableLockService.class).getLockBy(tableName).isPresent();
    }

    /**
     * The package id comes from converting the package migration bean again; the group list is
     * stored under "groupId".
     */
    private MigrationResult createSuccessResult(SpiderTableResource tableResource) {
        List<FinePackageGroup> groupInfo = tableResource.getGroupInfo();
        String packageId = this.getPackageInfo(tableResource).getId();
        String tableName = tableResource.getEntryInfo().getAlias();
        MigrationResult tableSuccessResult = MigrationResultHelper.createTableSuccessResult(tableName);
        tableSuccessResult.addAttribute("packageId", packageId);
        tableSuccessResult.addAttribute("groupId", groupInfo);
        return tableSuccessResult;
    }

    /**
     * Checked exceptions become RuntimeEngineException; called from inside importTable's try, so
     * they end as a failed table result.
     */
    private PackageInfo getPackageInfo(SpiderTableResource tableResource) {
        try {
            return PackageMigrationUtils.convertPackageMigrationBeanToPackageInfo(tableResource.getPackageMigrationBean(), this.baseContext.getServiceBean(FinePackageService.class));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new RuntimeEngineException(e.getMessage());
        }
    }

    private void saveRelations() {
        List<RelationImportBean> relationImportBeans = new ArrayList<>();
        // Adds one bean per saved table, even one with no relations.
        this.savedTableResources.forEach((tableResource) -> {
            String tableId = tableResource.getEntryInfo().getId();
            List<RelationMigrationBean> relationMigrationBeans = tableResource.getRelations();
            relationImportBeans.add(new RelationImportBean(tableId, relationMigrationBeans));
        });

        try {
            ResourceMigrationImporterManager.INSTANCE.getRelationInfoImporter(relationImportBeans).importResource();
        } catch (Exception e) {
            // A relation failure is only logged; the table results already returned stay
            // successful.
            FineLoggerFactory.getLogger().error(e, "save relations failed", new Object[0]);
        }

    }
}
