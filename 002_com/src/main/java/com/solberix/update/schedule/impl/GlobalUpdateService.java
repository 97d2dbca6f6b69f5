/*
 * Runs and reports global (all-table) updates. A trigger first asks a check-update selector, over
 * every table id, which tables need work. If any do, those task infos run under a fresh manual
 * trigger. Otherwise the stored global schedule entities are loaded, created and saved on first
 * use, and the whole global job runs with an empty task list. Every path ends in execute, which
 * wraps a GlobalTableLoadJob and returns the Optional the wrapper's execute produces. Status
 * reporting only checks whether the common queue, the fast queue or the mission manager hold any
 * tasks.
 */
package com.solberix.update.schedule.impl;

import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateInfoBean;
import com.solberix.burger.api.bean.configuration.update.setting.UpdateStatusResultBean;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.checkupdate.CheckStrategyManager;
import com.solberix.update.core.impl.common.Status;
import com.solberix.update.core.impl.schedule.MissionLoadManager;
import com.solberix.update.core.impl.schedule.queue.Queue;
import com.solberix.update.core.impl.selector.Selector;
import com.solberix.update.core.impl.selector.UpdateSelectorFactory;
import com.solberix.update.core.impl.status.GroupLoadMonitor;
import com.solberix.update.core.impl.status.TaskStatusManager;
import com.solberix.update.core.impl.task.wrap.job.TaskInfoWrapFactory;
import com.solberix.update.core.impl.utils.UpdatePrintUtils;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.solberix.update.impl.schedule.meta.TriggerInfoBuilder;
import com.solberix.update.impl.schedule.meta.TriggerMode;
import com.solberix.update.impl.schedule.taskinfo.AbstractTaskInfo;
import com.solberix.update.impl.schedule.taskinfo.GlobalTaskInfo;
import com.solberix.update.schedule.api.GlobalService;
import com.solberix.update.schedule.update.factory.GlobalLoadEntityFactory;
import com.solberix.update.schedule.update.meta.updateSetting.DirectGlobalUpdateSetting;
import com.solberix.update.schedule.update.meta.updateSetting.DirectUpdateSetting;
import com.solberix.update.schedule.update.meta.updateSetting.trans.UpdateSettingTransfer;
import com.solberix.update.schedule.update.service.AbstractService;
import com.solberix.utils.CollectionUtils;
import com.fr.engine.distribute.local.scheduler.job.GlobalTableLoadJob;
import com.fr.engine.distribute.local.scheduler.job.conf.CustomJobType;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class GlobalUpdateService extends AbstractService implements GlobalService {

    @Override
    public DirectUpdateSetting getUpdateSetting(String globalId) {
        // Stored schedule entities for the global id decide the setting. When there are none, a
        // blank bean is used, so callers always receive a setting rather than null.
        List<CustomSchedulerJobEntity> entities = UpdateCoreService.bundle().schedule().get(globalId);
        if (CollectionUtils.isEmpty(entities)) {
            TableUpdateInfoBean bean = createEmptyGlobalUpdateInfo();
            return DirectGlobalUpdateSetting.create(bean);
        } else {
            // Repository use factory to transform.
            TableUpdateInfoBean bean = new GlobalLoadEntityFactory().convertCustomScheduler(globalId, entities);
            return DirectGlobalUpdateSetting.create(bean);
        }
    }

    private TableUpdateInfoBean createEmptyGlobalUpdateInfo() {
        return new TableUpdateInfoBean();
    }

    @Override
    public Optional<String> trigger(DirectUpdateSetting directUpdateSetting, UserInfo user) {
        // The task info is built from the setting's id, and the check-update tasks are bound to
        // it. Status is cleared before the run is chosen, so a new run does not inherit finished
        // entries.
        GlobalTaskInfo globalTaskInfo = GlobalTaskInfo.create(directUpdateSetting.getId());
        List<TaskInfoBO> taskInfoList = getCheckUpdateTable(globalTaskInfo);
        initLog();

        // A non-empty list means only the flagged tables run, under a new manual GLOBALLOAD
        // trigger. An empty list falls through to a full global run.
        if (CollectionUtils.isNotEmpty(taskInfoList)) {
            globalTaskInfo.setTriggerInfo(TriggerInfoBuilder.manual(globalTaskInfo.getId(), CustomJobType.GLOBALLOAD));
            return execute(globalTaskInfo, taskInfoList, user);
        } else {
            return triggerAllTableUpdate(directUpdateSetting, user);
        }
    }

    /**
     * 仅当所有分组更新都已结束（成功或失败）时清理任务状态
     */
    private void initLog() {
        // Clearing only happens when every group reports WRONG or SUCCESS. If even one group is
        // still in another state, the existing statuses are kept.
        if (GroupLoadMonitor.INSTANCE.isAllMatch(status -> status == Status.WRONG || status == Status.SUCCESS)) {
            TaskStatusManager.getInstance().clearAll();
        }
    }

    private List<TaskInfoBO> getCheckUpdateTable(GlobalTaskInfo globalTaskInfo) {
        // The selector narrows all table ids, and each survivor is looked up with the global task
        // info. Ids with no task info come back null and are dropped. The result is a mutable
        // ArrayList.
        Selector selector = UpdateSelectorFactory.getCheckUpdateSelector(getAllTables());
        List<TaskInfoBO> taskInfoList = selector.getSelectorIds()
                .stream()
                .map(tableId -> CheckStrategyManager.getInstance().findTaskInfo(tableId, globalTaskInfo))
                .filter(Objects::nonNull)
                .collect(Collectors.toCollection(ArrayList::new));
        return taskInfoList;
    }

    @Override
    public boolean isCheckUpdate() {
        try {
            // Uses the fixed id "__global_update__" only to evaluate candidates; nothing is
            // executed here.
            GlobalTaskInfo globalTaskInfo = GlobalTaskInfo.create("__global_update__");
            List<TaskInfoBO> checkUpdateTable = getCheckUpdateTable(globalTaskInfo);
            boolean result = CollectionUtils.isNotEmpty(checkUpdateTable);
            if (result) {
                FineLoggerFactory.getLogger().info("[CheckUpdate] Table: {}",
                        UpdatePrintUtils.createForTaskInfoBO(checkUpdateTable));
            }
            return result;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("[CheckUpdate] error", e);
            return false;
        }
    }

    @Override
    public void triggerAll(UserInfo userInfo) {
        // Builds a manual, non-timed GLOBALLOAD trigger stamped with the current time, with
        // scheduler id and trigger id both set to the fixed global id.
        GlobalTaskInfo globalTaskInfo = GlobalTaskInfo.create("__global_update__");
        TriggerInfo triggerInfo = new TriggerInfoBuilder()
                .setTriggerTime(System.currentTimeMillis())
                .setTriggerType(CustomJobType.GLOBALLOAD)
                .setTiming(false)
                .setSchedulerId(globalTaskInfo.getId())
                .setTriggerId(globalTaskInfo.getId())
                .setTriggerMode(TriggerMode.MANUAL)
                .build();
        globalTaskInfo.setTriggerInfo(triggerInfo);

        // The empty task list makes execute skip per-table trigger propagation. The Optional
        // result is not returned to the caller.
        execute(globalTaskInfo, Collections.emptyList(), userInfo);
    }

    private List<String> getAllTables() {
        return UpdateCoreService.bundle().common().getAllTableId();
    }

    private Optional<String> triggerAllTableUpdate(DirectUpdateSetting directUpdateSetting, UserInfo userInfo) {
        // On the first trigger no entities exist yet. They are built from the setting and saved
        // under its id, so later calls and getUpdateSetting read the stored entities instead.
        List<CustomSchedulerJobEntity> entities = UpdateCoreService.bundle().schedule().get(directUpdateSetting.getId());
        if (CollectionUtils.isEmpty(entities)) {
            entities = UpdateSettingTransfer.transfer(directUpdateSetting);
            UpdateCoreService.bundle().schedule().save(directUpdateSetting.getId(), entities);
        }
        // Only the first entity's task info is used, and it must be a GlobalTaskInfo; each run gets its own manual trigger.
        GlobalTaskInfo globalTaskInfo = (GlobalTaskInfo) entities.get(0).getCustomJob().getTaskInfo();
        globalTaskInfo.setTriggerInfo(TriggerInfoBuilder.manual(globalTaskInfo.getId(), CustomJobType.GLOBALLOAD));
        return execute(globalTaskInfo, Collections.emptyList(), userInfo);
    }

    private Optional<String> execute(GlobalTaskInfo globalTaskInfo, List<TaskInfoBO> taskInfoList, UserInfo userInfo) {
        // The trigger read back from the job's task info is copied onto every per-table task, so
        // all of them report the same trigger as the global job. Each task info must be an
        // AbstractTaskInfo or the cast throws.
        GlobalTableLoadJob globalTableLoadJob = GlobalTableLoadJob.create(globalTaskInfo);
        if (CollectionUtils.isNotEmpty(taskInfoList)) {
            TriggerInfo triggerInfo = globalTableLoadJob.getTaskInfo().getTriggerInfo();
            taskInfoList.forEach(wrapPack -> ((AbstractTaskInfo) wrapPack.taskInfo())
                    .setTriggerInfo(triggerInfo));
        }
        // The user id and name come from userInfo. The Optional returned is whatever the wrapped
        // job's execute produces.
        return TaskInfoWrapFactory.jobToWrap(globalTableLoadJob, taskInfoList, userInfo.getUserId(),
                userInfo.getUserName()).execute();
    }

    @Override
    public UpdateStatusResultBean createUpdateStatus(String id) {
        // The id is ignored: global status only reflects whether any queue holds work.
        UpdateStatusResultBean updateStatus = new UpdateStatusResultBean();
        updateStatus.setHasTask(hasTaskRunning());
        return updateStatus;
    }

    private boolean hasTaskRunning() {
        // 普通
        boolean common = isTaskRunning(Queue.COMMON.getQueue().getTasks().size());
        // 快速
        boolean fast = isTaskRunning(Queue.FAST.getQueue().getTasks().size());
        // 更新
        boolean update = isTaskRunning(MissionLoadManager.getInstance().getAllTasks().size());
        // True if any source is non-empty; for example, common 0, fast 2 and missions 0 gives
        // true. The update flag is evaluated but not checked first.
        return update || fast || common;
    }

    private boolean isTaskRunning(int size) {
        // A size of zero means idle; any positive count means running.
        return size > 0;
    }

}
