/*
 * Starts the load of a base table task, choosing an incremental or full load from the task's
 * flags. Both paths build a load property from the task, the context, the helper's lazily created
 * check service and the merged triggers. They then create a Load through UpdateCoreService and
 * return its asynchronous future wrapped in a LoadResult. Incremental loads also need the table's
 * direct update info from the schedule bundle.
 */
package com.solberix.update.core.load.handler;

import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.exception.EngineException;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.exception.ConfigAbsentException;
import com.solberix.update.core.impl.task.meta.LoadResult;
import com.solberix.update.core.load.Load;
import com.solberix.update.core.load.LoadSignal;
import com.solberix.update.core.load.grammar.LoadAnalysisGrammarCheckHelper;
import com.solberix.update.core.load.propety.FullLoadProperty;
import com.solberix.update.core.load.propety.IncreaseLoadProperty;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.solberix.update.impl.schedule.meta.DirectUpdateInfo;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.fr.log.FineLoggerFactory;

import java.util.Set;
import java.util.concurrent.Future;

public class BaseTableLoadHandler extends AbstractLoadHandler {


    public BaseTableLoadHandler(TaskInfoBO taskInfo, LoadContext loadContext, LoadAnalysisGrammarCheckHelper checkHelper, Set<TriggerInfo> mergeAllTrigger) {
        super(taskInfo, loadContext, checkHelper, mergeAllTrigger);
    }

    @Override
    public LoadResult getLoadResult() {
        // An update type of 0 is rejected before any load starts, after logging the table id.
        if (getTaskInfo().taskInfo().getUpdateType() == 0) {
            FineLoggerFactory.getLogger().info("package id:{} modify updatetype ", getTaskInfo().tableId());
            throw new EngineException(getTaskInfo().tableId() + "updateType is not correct");
        }
        // Increase is tested first, so a task flagged both ways loads incrementally.
        if (getTaskInfo().isIncreaseLoadTask()) {
            DirectUpdateInfo info = getGlobalGenerationInfo(getTaskInfo());
            Load increaseLoad = UpdateCoreService.load().create(new IncreaseLoadProperty(getTaskInfo(), getLoadContext(), checkHelper.getAnalysisTableRedCheckConfigService(), info, mergeAllTrigger));
            return LoadResult.create(getTaskInfo(), increaseLoad.loadAsync());
        } else if (getTaskInfo().isFullLoadTask()) {
            Load fullLoad = UpdateCoreService.load().create(new FullLoadProperty(getTaskInfo(), getLoadContext(), checkHelper.getAnalysisTableRedCheckConfigService(), mergeAllTrigger));
            Future<LoadSignal> loadSignalFuture = fullLoad.loadAsync();
            return LoadResult.create(getTaskInfo(), loadSignalFuture);
        }
        // Reached when the task is neither an increase nor a full load task.
        throw new EngineException("updateType is not full or increase");
    }

    private DirectUpdateInfo getGlobalGenerationInfo(TaskInfoBO taskInfo) {
        // Takes the first scheduled job for the table id; with no job the Optional is empty and
        // ConfigAbsentException is thrown.
        return UpdateCoreService.bundle().schedule().get(taskInfo.tableId()).stream().findFirst().map(CustomSchedulerJobEntity::getInfo).orElseThrow(ConfigAbsentException::new);
    }
}
