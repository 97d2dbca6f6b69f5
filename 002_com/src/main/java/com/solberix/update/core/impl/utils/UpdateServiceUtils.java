/*
 * Answers status and readiness questions about a table, identified by its table id, for the update
 * core. Queue and status checks read the MissionLoadManager and TaskStatusManager singletons.
 * Config checks compare the table's entry and field info as held by the bundle's common and
 * analysis configs. Schedule checks read the first scheduler job entity stored for the table or
 * for its package. isDataAvailable combines the database and config checks,
 * isTableUpdateWithPackage combines the package and table schedule checks, and all methods are
 * static with no state of their own.
 */
package com.solberix.update.core.impl.utils;

import com.solberix.common.api.datasource.entity.build.update.DefaultLoadContext;
import com.solberix.foundation.constant.TaskConstant;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.TaskBO;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.api.config.CommonConfig;
import com.solberix.update.core.impl.common.Status;
import com.solberix.update.core.impl.schedule.MissionLoadManager;
import com.solberix.update.core.impl.status.TaskStatusManager;
import com.solberix.update.core.impl.synchronism.EntryInfoSynchroChecker;
import com.solberix.update.core.impl.synchronism.FieldInfoSynchroChecker;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class UpdateServiceUtils {
    /**
     * A table counts as waiting when any queued task carries its id, or when its recorded status
     * is WAITING even without a queued task; the status lookup is skipped when the id is already
     * queued.
     */
    public static boolean isTableWaiting(String tableId) {
        List<TaskInfoBO> waitingTaskInfos = MissionLoadManager.getInstance().getAllTasks();
        Set<String> queueTables = waitingTaskInfos.stream().map(TaskBO::tableId).collect(Collectors.toSet());
        boolean inQueue = queueTables.contains(tableId);
        return inQueue || CompareUtils.isEqual(TaskStatusManager.getInstance().getStatusByTableId(tableId), Status.WAITING);
    }

    public static boolean isTableLoading(String tableId) {
        Status targetStatus = TaskStatusManager.getInstance().getStatusByTableId(tableId);
        if (targetStatus == null) {
            return false;
        }
        return targetStatus == Status.LOADING;
    }

    /**
     * True only when the status manager holds no status at all for the id, whatever the load queue
     * contains.
     */
    public static boolean isEmpty(String tableId) {
        Status targetStatus = TaskStatusManager.getInstance().getStatusByTableId(tableId);
        return targetStatus == null;
    }

    public static boolean isTableConfigSync(String tableId) {
        // Both entry info and field info must match between the common and analysis configs; field
        // info is not fetched when entry info already differs.
        return entryInfoEquals(tableId) && fieldInfoEquals(tableId);
    }

    public static boolean entryInfoEquals(String tableId) {
        Optional<EntryInfo> commonEntryInfoOptional = UpdateCoreService.bundle().common().getEntryInfo(tableId);
        Optional<EntryInfo> analysisEntryInfoOptional = UpdateCoreService.bundle().analysis().getEntryInfo(tableId);
        // If either config lacks the entry, the table is treated as out of sync and false is
        // returned.
        if (commonEntryInfoOptional.isPresent() && analysisEntryInfoOptional.isPresent()) {
            EntryInfo commonEntryInfo = commonEntryInfoOptional.get();
            EntryInfo analysisEntryInfo = analysisEntryInfoOptional.get();
            // The checker compares the two entries aspect by aspect through the chained calls, and
            // isSynchro gives the combined verdict.
            return new EntryInfoSynchroChecker(commonEntryInfo, analysisEntryInfo)
                    .checkIdName()
                    .checkBasicType()
                    .checkCreator()
                    .checkEscapeMap()
                    .checkValidDefaultValueMap()
                    .checkDetaiSetting()
                    .checkOperation()
                    .isSynchro();
        }
        return false;
    }

    public static boolean fieldInfoEquals(String tableId) {
        // Each side loads with its own fresh DefaultLoadContext; absence on either side gives
        // false, as for entry info.
        Optional<FieldInfo> commonFieldInfoOptional = UpdateCoreService.bundle().common().getFieldInfo(tableId, new DefaultLoadContext());
        Optional<FieldInfo> analysisFieldInfoOptional = UpdateCoreService.bundle().analysis().getFieldInfo(tableId, new DefaultLoadContext());
        if (commonFieldInfoOptional.isPresent() && analysisFieldInfoOptional.isPresent()) {
            FieldInfo commonFieldInfo = commonFieldInfoOptional.get();
            FieldInfo analysisFieldInfo = analysisFieldInfoOptional.get();
            return new FieldInfoSynchroChecker().check(commonFieldInfo, analysisFieldInfo);
        }
        return false;
    }

    public static boolean isDataAvailable(String tableId) {
        CommonConfig common = UpdateCoreService.bundle().common();
        // Data is usable when the table is in the database, its config is either unmodified or
        // modified but identical between common and analysis, and its un-extracted base table
        // config is unmodified. For example, a stored table with a modified but synced config and
        // an unchanged base config yields true; the sync comparison only runs when
        // isConfigModified is true.
        return common.isExistInDB(tableId)
                && (!common.isConfigModified(tableId)
                || isTableConfigSync(tableId))
                && !common.isUnExtractBaseTableConfigModified(tableId);
    }

    public static boolean isExistInDB(String tableId) {
        return UpdateCoreService.bundle().common().isExistInDB(tableId);
    }

    public static boolean isTableUpdateWithPackage(String tableId) {
        return isPackageWithTableBatchUpdate(tableId) && isTableUpdate(tableId);
    }

    public static boolean isTableUpdate(String tableId) {
        // With no scheduler job for the table it updates; otherwise only the first entity's
        // settings are consulted.
        List<CustomSchedulerJobEntity> entities = UpdateCoreService.bundle().schedule().get(tableId);
        if (CollectionUtils.isEmpty(entities)) {
            return true;
        }
        return isTableUpdateWithConfiguration(tableId, entities.get(0));
    }

    private static boolean isTableUpdateWithConfiguration(String tableId, CustomSchedulerJobEntity entity) {
        // update type 3: only load tables that are not yet in the database
        if (entity.getInfo().getUpdateType() == 3) {
            return !isExistInDB(tableId);
        }
        return true;
    }

    public static boolean isPackageWithTableBatchUpdate(String tableId) {
        try {
            // The table's task gives its package id, and the package's own schedule decides: no
            // schedule means true, otherwise the first entity's update type must be BATCH_UPDATE.
            String packageId = UpdateCoreService.bundle().bo().task(tableId).packageId();
            List<CustomSchedulerJobEntity> entities = UpdateCoreService.bundle().schedule().get(packageId);
            if (CollectionUtils.isEmpty(entities)) {
                return true;
            }
            return entities.get(0).getInfo().getUpdateType() == TaskConstant.PACKAGE_UPDATETYPE.BATCH_UPDATE;
        } catch (Exception e) {
            Optional<EntryInfo> optional = UpdateCoreService.bundle().common().getEntryInfo(tableId);
            if (!optional.isPresent()) {
                FineLoggerFactory.getLogger().error("package not found with tableId {} has deleted", tableId);
            } else {
                FineLoggerFactory.getLogger().error("package not found with tableId {}", tableId);

            }
            return false;
        }
    }
}
