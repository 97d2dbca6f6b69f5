/*
 * Computes how many update tasks a scheduled job is expected to run: the base tables it loads, the
 * dependent analysis tables, and the relations. generate sends global-load jobs to a count already
 * held by UpdateDependencyCache and sends every other job to count. count finds base table ids
 * from the job type, and countGlobal finds them from a table id list through a global selector.
 * Both pass the ids to one helper, which adds the dependent tables from the cache and then counts
 * relations over the combined list.
 */
package com.solberix.update.schedule.job;

import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.impl.selector.Selector;
import com.solberix.update.core.impl.selector.UpdateSelectorFactory;
import com.solberix.update.core.manager.bean.ExceptUpdateTaskCount;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.solberix.update.impl.schedule.taskinfo.TaskInfo;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.engine.distribute.local.scheduler.job.conf.CustomJobType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class UpdateTaskCounter {

    public static ExceptUpdateTaskCount generate(CustomSchedulerJobEntity entity) {
        // A global-load job takes its count from UpdateDependencyCache and is never expanded here,
        // so only table and package jobs reach the selector lookups.
        if (CompareUtils.isEqual(entity.getType(), CustomJobType.GLOBALLOAD)) {
            return UpdateDependencyCache.INSTANCE.getGlobalExpectCount();
        }
        return count(entity);
    }

    public static ExceptUpdateTaskCount count(CustomSchedulerJobEntity entity) {
        List<String> baseTableTaskInfoBOList = getBasicTableInfoBo(entity);
        return getExceptUpdateTaskCount(baseTableTaskInfoBOList);
    }

    /**
     * An empty list means every table; getGlobalTaskInfoIds then asks the common service for all
     * table ids.
     */
    public static ExceptUpdateTaskCount countGlobal(List<String> tableIds) {
        List<String> baseTableTaskInfoBOList = getGlobalTaskInfoIds(tableIds);
        return getExceptUpdateTaskCount(baseTableTaskInfoBOList);
    }

    @NotNull
    private static ExceptUpdateTaskCount getExceptUpdateTaskCount(List<String> baseTableTaskInfoBOList) {
        // The size is read before addAll, so basicTableCount holds only the base ids. For example,
        // 2 base ids and 3 cached dependent tables give 2 basic tables, 3 analysis tables, and
        // relations counted over all 5 ids.
        int basicTableCount = baseTableTaskInfoBOList.size();
        List<String> tables = UpdateDependencyCache.INSTANCE.getTables(baseTableTaskInfoBOList);
        // This changes the caller's list in place, so the list must be modifiable. getTableTaskIds
        // returns a new ArrayList rather than the immutable singleton list, which lets this call
        // succeed for table jobs.
        baseTableTaskInfoBOList.addAll(tables);
        // Relations are counted over the base ids and the dependent ids together, not over the
        // base ids alone.
        int relationCount = UpdateDependencyCache.INSTANCE.getRelation(baseTableTaskInfoBOList);
        int analysisTableCount = tables.size();
        // The third count is always 0 from this helper.
        return new ExceptUpdateTaskCount(basicTableCount, analysisTableCount, 0, relationCount);
    }

    /**
     * TABLELOAD gives the job's own id, and PACKAGELOAD gives the selector ids for the package's
     * tables. Any other type, including GLOBALLOAD when it reaches count directly, leaves the list
     * empty, so the basic count is 0.
     */
    private static List<String> getBasicTableInfoBo(CustomSchedulerJobEntity entity) {
        CustomJobType type = entity.getType();
        List<String> baseTableIds = new ArrayList<>();
        switch (type) {
            case TABLELOAD:
                baseTableIds = getTableTaskIds(entity);
                break;
            case PACKAGELOAD:
                baseTableIds = getPackageTaskInfoIds(entity);
                break;
            default:
                break;
        }
        return baseTableIds;
    }

    @NotNull
    private static List<String> getGlobalTaskInfoIds(List<String> tableIds) {
        List<String> allTableIds = tableIds;
        if (CollectionUtils.isEmpty(tableIds)) {
            allTableIds = UpdateCoreService.bundle().common().getAllTableId();
        }
        Selector globalSelector = UpdateSelectorFactory.getGlobalUpdateSelector(allTableIds);
        return globalSelector.getSelectorIds();
    }

    @NotNull
    private static List<String> getPackageTaskInfoIds(CustomSchedulerJobEntity entity) {
        // The package id is the id of the job's task info. The same field is the table id in
        // getTableTaskIds.
        String packageId = entity.getCustomJob().getTaskInfo().getId();
        List<String> packageTableIds = UpdateCoreService.bundle().common().getTableIdInPackage(packageId);
        Selector packageUpdateSelector = UpdateSelectorFactory.getPackageUpdateSelector(packageTableIds);
        return packageUpdateSelector.getSelectorIds();
    }

    private static List<String> getTableTaskIds(CustomSchedulerJobEntity entity) {
        TaskInfo taskInfo = entity.getCustomJob().getTaskInfo();
        return new ArrayList<>(Collections.singletonList(taskInfo.getId()));
    }

}
