/*
 * Imports one migrated table into the configuration, taking every value from the
 * SpiderTableResource given at construction. importResource is the single entry point and runs its
 * steps in a fixed order. It saves the entry info, the field info and the translated name, commits
 * the scheduler jobs, then sets the extract mark and extract display setting, and finally returns
 * a success result built from the table alias. Saving the entry info first removes any id already
 * mapped to the same alias and deletes the table's snapshot entry. It then replaces the creator
 * name with the local user id and adds the table to its package in both the common and the
 * analysis package sessions.
 */
package com.solberix.burger.migration.impl.importer;

import com.solberix.burger.migration.api.importer.ResourceMigrationImporter;
import com.solberix.burger.migration.impl.exporter.result.MigrationResultHelper;
import com.solberix.burger.migration.impl.resource.SpiderTableResource;
import com.solberix.burger.migration.impl.utils.MigrationUserInfoUtils;
import com.solberix.migration.api.MigrationResult;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.conf.internalimp.config.fieldinfo.FieldInfoWrapper;
import com.solberix.spider.conf.internalimp.config.session.CommonConfigManager;
import com.solberix.spider.conf.internalimp.config.session.SnapshotConfigManager;
import com.solberix.spider.conf.internalimp.config.session.analysis.AnalysisConfigManager;
import com.solberix.spider.conf.structure.config.session.EntryInfoSession;
import com.solberix.update.api.UpdateCell;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.solberix.update.schedule.api.ScheduleJobService;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Each instance imports exactly one table, the one passed to the constructor.
 */
public class TableSelfResourceImporter implements ResourceMigrationImporter<MigrationResult> {
    /**
     * Read by importResource for the entry, fields and jobs, and also by saveEntryInfo and
     * updatePackageInfo for the creator name, the real-data and extract flags, and the package id.
     */
    private SpiderTableResource tableResource;

    public TableSelfResourceImporter(SpiderTableResource migrationTableResource) {
        this.tableResource = migrationTableResource;
    }

    @Override
    public MigrationResult importResource() {
        String tableId = tableResource.getEntryInfo().getId();
        // Entry info is saved before anything else, so the old alias mapping and the snapshot are
        // gone and the package holds the table id before the field, name and job steps run.
        saveEntryInfo(tableResource.getEntryInfo());
        saveFieldInfo(tableResource.getFieldInfo(), tableResource.getEntryInfo());
        saveTransferName(tableResource.getEntryInfo());
        saveDataUpdateInfo(tableResource.getEntryInfo().getId(), tableResource.getCustomSchedulerJobEntities());
        // Both extract steps go last and use the table id captured above, through the analysis
        // mark session.
        setExtractData(tableId, tableResource.isExtractData());
        setExtractDataSetting(tableId, tableResource.getExtractDataSetting());
        // The success result is keyed by the alias rather than by the id.
        return MigrationResultHelper.createTableSuccessResult(tableResource.getEntryInfo().getAlias());
    }

    /**
     * A true flag calls extract and a false flag calls unExtract; the mark is always written
     * either way.
     */
    private void setExtractData(String tableId, boolean extractData) {
        if (extractData) {
            CommonConfigManager.getAnalysisMarkSession().extract(tableId);
        } else {
            CommonConfigManager.getAnalysisMarkSession().unExtract(tableId);
        }
    }

    /**
     * Maps the stored integer: 1 calls showUnextract, 2 calls showExtract, and every other value
     * falls back to intelligentExtract, for example 0 or an unexpected 5.
     */
    private void setExtractDataSetting(String tableId, int extractDataSetting) {
        if (extractDataSetting == 1) {
            CommonConfigManager.getAnalysisMarkSession().showUnextract(tableId);
        } else if (extractDataSetting == 2) {
            CommonConfigManager.getAnalysisMarkSession().showExtract(tableId);
        } else {
            // extractDataSetting == 0 并不是false
            CommonConfigManager.getAnalysisMarkSession().intelligentExtract(tableId);
        }
    }

    /**
     * Does nothing when the job list is empty or when no schedule job service is available;
     * otherwise it commits the whole list for the table id in one call.
     */
    private void saveDataUpdateInfo(String tableID, List<CustomSchedulerJobEntity> customSchedulerJobEntities) {
        if (CollectionUtils.isNotEmpty(customSchedulerJobEntities)) {
            ScheduleJobService jobService = UpdateCell.schedule().scheduleJob();
            if (null != jobService) {
                jobService.commitJobEntity(tableID, customSchedulerJobEntities);
            }
        }
    }

    private void saveTransferName(EntryInfo entryInfo) {
        CommonConfigManager.getTransnameSession().add(entryInfo);
    }

    /**
     * The field info is wrapped with the name of the table's type, and the same wrapper is saved
     * to both the common and the analysis field sessions with no condition, unlike the entry info.
     */
    private void saveFieldInfo(FieldInfo fieldInfo, EntryInfo entryInfo) {
        FieldInfoWrapper fieldInfoWrapper = new FieldInfoWrapper(fieldInfo, entryInfo.getType().getName());
        CommonConfigManager.getFieldSession().save(fieldInfoWrapper);
        AnalysisConfigManager.getFieldSession().save(fieldInfoWrapper);
    }

    private void saveEntryInfo(EntryInfo entryInfo) {
        EntryInfoSession entryInfoSession = CommonConfigManager.getEntryInfoSession();
        // The stale alias mapping and the snapshot are removed before the new entry is saved, so
        // neither outlives the imported version.
        removeExistIdName(entryInfo);
        removeSnapshot(entryInfo.getId());
        // Sets the creator to the id resolved in this environment before the save, so both
        // sessions store the resolved id.
        updateUserInfoInEntryInfo(entryInfo, tableResource.getCreatorName());
        entryInfoSession.save(entryInfo);
        // The analysis copy is written only for real-data tables or tables that are not extracted;
        // for example, isRealData false with isExtractData true skips it.
        if (tableResource.isRealData() || !tableResource.isExtractData()) {
            AnalysisConfigManager.getEntryInfoSession().save(entryInfo);
        }
        //更新PackageTablesSession和PackageSession中的内容
        updatePackageInfo(entryInfo);
    }

    private void removeSnapshot(String id) {
        SnapshotConfigManager.getEntryInfoSession().delete(id);
    }

    /**
     * Looks up the id currently bound to this alias and removes that binding only when one exists;
     * an empty lookup result leaves the translator untouched.
     */
    private void removeExistIdName(EntryInfo entryInfo) {
        String tableId = IdNameTranslatorFactory.getProvider().getTableId(entryInfo.getAlias());
        if (StringUtils.isNotEmpty(tableId)) {
            IdNameTranslatorFactory.getProvider().remove(tableId);
        }
    }

    /**
     * 给导入文件中的EntryInfo中的userInfo字段塞特
     *
     * @param creatorName 表的创建者字段
     */
    private void updateUserInfoInEntryInfo(EntryInfo entryInfo, String creatorName) {
        // A failure to resolve the user is logged and swallowed, so the entry keeps the creator
        // name it was imported with and the import goes on.
        try {
            String userID = MigrationUserInfoUtils.findUserIDInImportedEnv(creatorName);
            entryInfo.setCreatorName(userID);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    /**
     * Reads the package by the id from the package migration bean and computes the new table id
     * set once. Both the common and the analysis package are then built from the same packageInfo
     * read here, so the two sessions get equal contents. In between, the table is mapped to that
     * package in the tables session.
     */
    private void updatePackageInfo(EntryInfo entryInfo) {
        String packId = tableResource.getPackageMigrationBean().getId();
        //取出package对象
        PackageInfo packageInfo = CommonConfigManager.getPackageSession().getPackageById(packId);
        //更新packageID下的tableIds
        Set<String> newTableIds = addTableIdToIds(packageInfo.getTableIds(), entryInfo.getId());

        //存储PackageSession
        CommonConfigManager.getPackageSession().update(
                new PackageInfo.Builder()
                        .setPackageInfo(packageInfo)
                        .setTableIds(new ArrayList<>(newTableIds))
                        .build());
        //存储packageTableSession
        CommonConfigManager.getPackageTablesSession().putTable(entryInfo.getId(), packageInfo.getId());

        //将分析层的packageInfo更新
        AnalysisConfigManager.getPackageSession().update(new PackageInfo.Builder()
                .setPackageInfo(packageInfo)
                .setTableIds(new ArrayList<>(newTableIds))
                .build());
    }

    /**
     * A HashSet keeps a repeated import from listing the id twice, and a null list yields a set
     * holding just this id. List order is not kept; for example, [a, b] plus b gives {a, b}.
     */
    private Set<String> addTableIdToIds(List<String> tableIds, String tableId) {
        Set<String> newTableIds = null == tableIds ? new HashSet<String>() : new HashSet<>(tableIds);
        newTableIds.add(tableId);
        return newTableIds;
    }
}
