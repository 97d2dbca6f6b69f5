/*
 * Read-only queries over update plans and their subtasks. Lookups by id that may miss return
 * Optional instead of null, and a plan can be fetched alone or paired with its task count.
 * Subtasks can be listed per plan, per table, or for several tables within one plan.
 */
package com.solberix.update.core.api;

import com.solberix.base.tuple.Pair;
import com.solberix.update.core.manager.bean.UpdateInfo;
import com.solberix.update.core.manager.bean.UpdatePlan;
import com.solberix.update.core.manager.bean.UpdateTaskCount;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.solberix.update.monitor.bean.LoadProcessDetail;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface ScheduleManagerService {
    Map<UpdatePlan, UpdateTaskCount> queryAllPlan();

    boolean isExistUpdatePlan(String planId);

    List<LoadProcessDetail> querySubTask(String planId);

    Optional<TriggerInfo> getTriggerInfo(String id);

    List<LoadProcessDetail> queryAllSubTaskWithTableId(String tableId);

    Optional<UpdatePlan> queryPlanById(String planId);

    Optional<Pair<UpdatePlan, UpdateTaskCount>> queryPlanWithCountById(String planId);

    List<LoadProcessDetail> querySubTasksByTableIdsWithPlan(List<String> tableIds, String planId);

    Optional<UpdateInfo> queryLastUpdateInfo(String planId);
}
