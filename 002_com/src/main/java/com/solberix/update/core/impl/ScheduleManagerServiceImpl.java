/*
 * Forwards update plan, sub-task, trigger and last-update queries to the shared
 * UpdateScheduleManager.INSTANCE and holds no state of its own. Sub-task queries convert each
 * sub-task into a LoadProcessDetail through UpdateSubTaskUtils. The last-update lookup falls back
 * to the detail log service on a miss and stores the found value back in the schedule manager, so
 * later calls for that table are answered there.
 */
package com.solberix.update.core.impl;

import com.solberix.base.tuple.Pair;
import com.solberix.update.core.api.ScheduleManagerService;
import com.solberix.update.core.manager.bean.UpdateInfo;
import com.solberix.update.core.manager.bean.UpdatePlan;
import com.solberix.update.core.manager.bean.UpdateTaskCount;
import com.solberix.update.core.manager.manager.UpdateScheduleManager;
import com.solberix.update.core.manager.utils.UpdateSubTaskUtils;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.solberix.update.monitor.bean.LoadProcessDetail;
import com.solberix.update.monitor.log.service.UpdateDetailLogServiceImpl;
import com.solberix.utils.CollectionUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class ScheduleManagerServiceImpl implements ScheduleManagerService {
    @Override
    public Map<UpdatePlan, UpdateTaskCount> queryAllPlan() {
        return UpdateScheduleManager.INSTANCE.queryAllPlan();
    }

    @Override
    public boolean isExistUpdatePlan(String planId) {
        return UpdateScheduleManager.INSTANCE.isExistUpdatePlan(planId);
    }

    @Override
    public List<LoadProcessDetail> querySubTask(String planId) {
        return UpdateScheduleManager.INSTANCE.querySubTask(planId).stream().map(UpdateSubTaskUtils::transSubTaskToMonitorWithOuter).collect(Collectors.toList());
    }

    @Override
    public Optional<TriggerInfo> getTriggerInfo(String planId) {
        return UpdateScheduleManager.INSTANCE.getTriggerInfo(planId);
    }

    @Override
    public List<LoadProcessDetail> queryAllSubTaskWithTableId(String tableId) {
        return UpdateScheduleManager.INSTANCE.queryAllSubTaskWithTableId(tableId).stream().map(UpdateSubTaskUtils::transSubTaskToMonitorWithOuter).collect(Collectors.toList());
    }

    @Override
    public Optional<UpdatePlan> queryPlanById(String planId) {
        return UpdateScheduleManager.INSTANCE.queryPlanById(planId);
    }

    @Override
    public Optional<Pair<UpdatePlan, UpdateTaskCount>> queryPlanWithCountById(String planId) {
        return UpdateScheduleManager.INSTANCE.queryPlanWithCountById(planId);
    }

    @Override
    public List<LoadProcessDetail> querySubTasksByTableIdsWithPlan(List<String> tableIds, String planId) {
        // A set gives constant-time membership tests; all of the plan's converted sub-tasks are
        // fetched first and then filtered, so the result keeps querySubTask's order and duplicate
        // ids have no effect.
        Set<String> set = new HashSet<>(tableIds);
        return querySubTask(planId).stream()
                .filter(detail -> set.contains(detail.getTableId()))
                .collect(Collectors.toList());
    }

    @Override
    public Optional<UpdateInfo> queryLastUpdateInfo(String tableId) {
        Optional<UpdateInfo> optional = UpdateScheduleManager.INSTANCE.queryLastUpdateInfo(tableId);
        // On a miss the log service is queried with a one-element set holding the table id and its
        // map is read by that id; a missing entry becomes an empty Optional.
        if (!optional.isPresent()) {
            Optional<UpdateInfo> updateInfoOptional = Optional
                    .ofNullable(
                            UpdateDetailLogServiceImpl.getInstance()
                                    .queryTableLastUpdateInfo(CollectionUtils.set(tableId))
                                    .get(tableId)
                    );
            // Only a found value is stored, so a table with no update history goes to the log
            // service on every call.
            updateInfoOptional.ifPresent(updateInfo -> UpdateScheduleManager.INSTANCE.updateLastUpdateInfo(tableId, updateInfo));
            return updateInfoOptional;
        }
        return optional;
    }
}
