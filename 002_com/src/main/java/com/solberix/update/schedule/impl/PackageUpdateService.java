/*
 * Package-level update service. Status is computed from the task status map filtered to the
 * package's tables that pass the package update selector. A table is running when it is LOADING.
 * It is waiting when it is WAITING while nothing is loading, or when the mission manager still
 * holds a task for it. Settings come from stored schedule entities, or from a blank bean named
 * after the package. A trigger wraps a PackageLoadJob with an empty task list and executes it as
 * the given user.
 */
package com.solberix.update.schedule.impl;

import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateInfoBean;
import com.solberix.burger.api.bean.configuration.update.setting.UpdateStatusResultBean;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.TaskBO;
import com.solberix.update.core.impl.common.Status;
import com.solberix.update.core.impl.schedule.MissionLoadManager;
import com.solberix.update.core.impl.selector.Selector;
import com.solberix.update.core.impl.selector.UpdateSelectorFactory;
import com.solberix.update.core.impl.status.TaskStatusManager;
import com.solberix.update.core.impl.task.wrap.job.TaskInfoWrapFactory;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.solberix.update.impl.schedule.taskinfo.PackageTaskInfo;
import com.solberix.update.schedule.api.PackageService;
import com.solberix.update.schedule.update.factory.PackageLoadEntityFactory;
import com.solberix.update.schedule.update.meta.updateSetting.DirectPackageUpdateSetting;
import com.solberix.update.schedule.update.meta.updateSetting.DirectUpdateSetting;
import com.solberix.update.schedule.update.service.AbstractService;
import com.solberix.utils.CollectionUtils;
import com.fr.engine.distribute.local.scheduler.job.PackageLoadJob;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class PackageUpdateService extends AbstractService implements PackageService {
    @Override
    public UpdateStatusResultBean createUpdateStatus(String id) {
        UpdateStatusResultBean updateStatus = new UpdateStatusResultBean();
        // Only tables that both belong to the package and pass the selector are considered.
        // Statuses of other tables are ignored.
        Map<String, Status> allStatusMap = TaskStatusManager.getInstance().getAllStatusMap();
        List<String> tableIds = UpdateCoreService.bundle().common().getAllTableIdsInPackage(id);
        Selector selector = getPackageUpdateSelector(tableIds);
        List<String> interceptTableIds = selector.getSelectorIds();
        Map<String, Status> tmp = getStatusMapInPackage(allStatusMap, interceptTableIds);
        // hasTask and waiting are only ever set to true here; otherwise the bean keeps whatever
        // its constructor gave it.
        if (isRunning(tmp)) {
            updateStatus.setHasTask(true);
        }
        // For example, statuses {A: WAITING, B: LOADING} make hasTask true but needWaiting false.
        // waiting is then set only if the mission manager holds a task for A or B.
        if (needWaiting(tmp) || isMissionWaiting(interceptTableIds)) {
            updateStatus.setWaiting(true);
        }
        return updateStatus;
    }

    private boolean isMissionWaiting(List<String> interceptTableIds) {
        // The ids are copied into a HashSet so each mission's table id is checked with a
        // constant-time lookup instead of a list scan.
        Set<String> tableSet = new HashSet<>(interceptTableIds);
        return MissionLoadManager
                .getInstance()
                .getAllTasks()
                .stream()
                .map(TaskBO::tableId)
                .anyMatch(tableSet::contains);
    }

    @NotNull
    private Selector getPackageUpdateSelector(List<String> tableIds) {
        return UpdateSelectorFactory.getPackageUpdateSelector(tableIds);
    }

    private boolean needWaiting(Map<String, Status> tmp) {
        boolean result = false;
        // Waiting is reported only when some table is WAITING and none is LOADING. Any LOADING
        // table means the package counts as running instead.
        boolean running = tmp.values().stream().anyMatch(status -> status == Status.LOADING);
        boolean wait = tmp.values().stream().anyMatch(status -> status == Status.WAITING);
        if (wait && !running) {
            result = true;
        }
        return result;
    }

    private Map<String, Status> getStatusMapInPackage(Map<String, Status> allStatusMap, List<String> interceptTableIds) {
        // Walks the whole status map and keeps entries whose key is among the selected ids. The
        // list contains check is linear, so cost grows with status count times id count. Selected
        // tables with no status entry are simply absent.
        Map<String, Status> tmp = new HashMap<>();
        for (Map.Entry<String, Status> entry : allStatusMap.entrySet()) {
            if (interceptTableIds.contains(entry.getKey())) {
                tmp.put(entry.getKey(), entry.getValue());
            }
        }
        return tmp;
    }

    private boolean isRunning(Map<String, Status> statusMap) {
        return statusMap.values().stream().anyMatch(status -> status == Status.LOADING);
    }

    @Override
    public DirectUpdateSetting getUpdateSetting(String packageId) {
        // With no stored entities, a blank bean built from the package id is used, so a setting is
        // always returned.
        List<CustomSchedulerJobEntity> entities = getCustomSchedulerJobEntitiesById(packageId);
        if (CollectionUtils.isEmpty(entities)) {
            TableUpdateInfoBean bean = createEmptyPackageUpdateInfo(packageId);
            return DirectPackageUpdateSetting.createWithPackageId(packageId, bean);
        } else {
            TableUpdateInfoBean bean = new PackageLoadEntityFactory().convertCustomScheduler(packageId, entities);
            return DirectPackageUpdateSetting.createWithPackageId(packageId, bean);
        }
    }

    private TableUpdateInfoBean createEmptyPackageUpdateInfo(String packageId) {
        // An unknown package id yields an empty name rather than an error. The bean is given
        // update type 1.
        String name = UpdateCoreService.bundle().common().getPackageInfoForPackageId(packageId).map(PackageInfo::getName).orElse("");
        TableUpdateInfoBean bean = new TableUpdateInfoBean();
        bean.setTableName(name);
        bean.setUpdateType(1);
        return bean;
    }

    private List<CustomSchedulerJobEntity> getCustomSchedulerJobEntitiesById(String id) {
        return UpdateCoreService.bundle().schedule().get(id);
    }

    @Override
    public Optional<String> trigger(DirectUpdateSetting updateSetting, UserInfo userInfo) {
        // The setting's id is passed as both of the first two arguments, along with 1 and "db".
        PackageTaskInfo taskInfo = PackageTaskInfo.create(updateSetting.getId(),
                updateSetting.getId(),
                1, "db");
        PackageLoadJob job = PackageLoadJob.create(taskInfo);
        // An empty task list is passed, so the wrapper runs the package job alone. The result is
        // the Optional from its execute.
        return TaskInfoWrapFactory.jobToWrap(job, Collections.emptyList(), userInfo.getUserId(),
                userInfo.getUserName()).execute();
    }
}
