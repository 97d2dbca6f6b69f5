/*
 * Assembles everything a table needs for migration into one TableResource. export first translates
 * the table name to an id, and that id keys most lookups: the entry info, field settings, owning
 * package, relations, update schedule and extraction marks. The group path, creator name and Excel
 * attachment ids are derived from the same table, entry and package, and the builder combines them
 * all in create. Failures are handled differently per helper: a creator-name failure yields an
 * empty name, a group failure an empty path, and a package conversion failure stops the export.
 */
package com.solberix.burger.migration.impl.exporter;

import com.solberix.burger.api.bean.configuration.migration.PackageMigrationBean;
import com.solberix.burger.api.service.FinePackageService;
import com.solberix.burger.migration.api.exporter.ResourceMigrationExporter;
import com.solberix.burger.migration.impl.attachment.TableAttachmentAccessor;
import com.solberix.burger.migration.impl.resource.TableResourceBuilder;
import com.solberix.burger.migration.impl.utils.MigrationUserInfoUtils;
import com.solberix.burger.migration.impl.utils.PackageMigrationUtils;
import com.solberix.burger.migration.impl.utils.RelationMigrationUtils;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUnknownEngineException;
import com.solberix.common.exception.conf.pack.FinePackageAbsentException;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.migration.api.resource.TableResource;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.common.api.structure.relation.helper.RelationUtils;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.conf.internalimp.config.session.CommonConfigManager;
import com.solberix.spider.conf.structure.config.schedule.SchedulerSessionManager;
import com.solberix.spider.conf.structure.config.session.PackageSession;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 将某一张表的各种信息导出成TableResource格式
 *
 */
public class TableResourceExporter implements ResourceMigrationExporter<TableResource> {

    private String tableName;
    private FinePackageService packageService;

    public TableResourceExporter(String tableName, FinePackageService packageService) {
        this.tableName = tableName;
        this.packageService = packageService;
    }

    @Override
    public TableResource export() throws FinePackageAbsentException {
        // Every later step depends on this id, so the name must resolve through the translator.
        // Later lookups use the id, except the group path, which is read by table name.
        String tableId = getTableIdByTableName(tableName);
        PackageInfo packageInfo = getPackageInfoWithoutTables(tableId);
        EntryInfo entryInfo = CommonConfigManager.getEntryInfoSession().find(tableId);
        // This cell is passed to the package conversion; the group lookup obtains its own cell
        // through getPackageManager.
        PackageCell packageCell = SpiderCellCreator.getCellProvider().packageCell();
        return new TableResourceBuilder()
                .setTable(entryInfo)
                .setField(CommonConfigManager.getFieldSession().find(tableId))
                .setGroup(getGroupInfoByPackage(packageInfo, packageService))
                .setPackage(getPackageMigrationBean(packageInfo, packageCell))
                .setRelations(RelationMigrationUtils.convertRelationToRelationBeans(getRelationByTableId(tableId)))
                .setDataUpdateInfo(SchedulerSessionManager.INSTANCE.getSchedulerSession().get(tableId))
                .setCreatorName(getUserNameByUserIDInExportEnv(entryInfo))
                .setAttachmentIds(getExcelAttachmentIds(entryInfo))
                .setExtractData(CommonConfigManager.getAnalysisMarkSession().isExtracted(tableId))
                .setExtractDataSetting(CommonConfigManager.getAnalysisMarkSession().getExtractDataSetting(tableId))
                .create();
    }

    /**
     * A failure resolving the creator is logged and becomes an empty name rather than aborting the
     * export.
     */
    private String getUserNameByUserIDInExportEnv(EntryInfo entryInfo) {
        try {
            return MigrationUserInfoUtils.getUserNameByUserIDInExportEnv(entryInfo.getCreatorName());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return "";
        }
    }

    /**
     * Unlike the other helpers, this one wraps a conversion failure in an unchecked
     * RuntimeEngineException, so the whole export fails.
     */
    private PackageMigrationBean getPackageMigrationBean(PackageInfo packageInfo, PackageCell packageCell) {
        try {
            return PackageMigrationUtils.convertPackageInfoToMigrationBean(packageInfo, packageCell);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new RuntimeEngineException("convert packageInfo to packageMigrationBean error," + e.getMessage());
        }
    }

    /**
     * 获取表所在的包信息
     */
    private PackageInfo getPackageInfoWithoutTables(String tableId) {
        // Looks up, in the package session, the package that contains the entry with this id.
        PackageSession packageSession = CommonConfigManager.getPackageSession();
        return packageSession.getPackageByEntryInfoId(tableId);
    }


    private String getTableIdByTableName(String tableName) {
        return IdNameTranslatorFactory.getProvider().getTableId(tableName);
    }

    /**
     * 获取表所在的分组路径信息
     */
    private List<FinePackageGroup> getGroupInfoByPackage(PackageInfo packageInfo, FinePackageService packageService) throws FinePackageAbsentException {
        // Reads the ordered group ids of the table's path, excluding the root, then replaces each
        // id by the matching group from the full group list, keeping path order. Example: path
        // [g1, g2] with groups [g2, g1, g3] gives [g1, g2]. An id with no match is skipped, and
        // any engine exception yields an empty list instead of an error.
        List<FinePackageGroup> result = new ArrayList<>();
        try {
            List<String> groupIds = getPackageManager().getGroupIdPathWithoutRootByTableName(tableName);

            List<FinePackageGroup> allGroups = getPackageManager().getAllGroupsWithoutAuth();
            for (String groupId : groupIds) {
                for (FinePackageGroup allGroup : allGroups) {
                    if (CompareUtils.isEqual(allGroup.getId(), groupId)) {
                        result.add(allGroup);
                    }
                }
            }
            return result;
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().error(e, "failed to get groupInfo");
            return new ArrayList<>();
        }
    }

    private PackageCell getPackageManager() throws FineUnknownEngineException {
        return SpiderCellCreator.getCellProvider().packageCell();
    }

    /**
     * 通过表id来获取关系
     */
    private List<Relation> getRelationByTableId(String tableId) {
        // Keeps only the direct relations that involve this table, taken from the global relation
        // configuration.
        RelationConfigWrapper config = CommonConfigManager.getRelationConfigurationSession().getConfig();
        return RelationUtils.getDirectRelationsByTableId(tableId, config.getRelations());
    }


    /**
     * Returns ids only for Excel-backed entries; other table types give an empty list.
     */
    private List<String> getExcelAttachmentIds(EntryInfo entryInfo) {
        return new TableAttachmentAccessor(entryInfo).getAttachmentIds();
    }


}
