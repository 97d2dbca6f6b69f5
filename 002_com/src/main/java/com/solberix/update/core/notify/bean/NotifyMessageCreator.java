/*
 * Builds the NotifyMessage for a finished plan run. create first asks UpdateScheduleManager for
 * the plan behind the trigger; if the plan is present, the result and error lines come from that
 * plan's sub-tasks, otherwise from the task and detail logs stored under planId. Both paths
 * produce a pair of MonitorTaskResult and error strings, which create copies into a message
 * through the Builder.
 */
package com.solberix.update.core.notify.bean;

import com.solberix.base.tuple.Pair;
import com.solberix.update.core.manager.bean.UpdatePlan;
import com.solberix.update.core.manager.bean.UpdateSubTask;
import com.solberix.update.core.manager.bean.UpdateTaskCount;
import com.solberix.update.core.manager.manager.UpdateScheduleManager;
import com.solberix.update.core.manager.utils.UpdateExceptionPrefixUtils;
import com.solberix.update.core.manager.utils.UpdatePlanUtils;
import com.solberix.update.core.manager.utils.UpdateSubTaskUtils;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.solberix.update.monitor.bean.LoadProcessDetail;
import com.solberix.update.monitor.bean.MonitorTaskResult;
import com.solberix.update.monitor.bean.ScheduleResultType;
import com.solberix.update.monitor.log.service.UpdateDetailLogServiceImpl;
import com.solberix.update.monitor.log.service.UpdateTaskLogServiceImpl;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class NotifyMessageCreator {

    public static NotifyMessage create(TriggerInfo triggerInfo,String planId) {
        //build monitor task
        Optional<UpdatePlan> optionalUpdatePlan = UpdateScheduleManager.INSTANCE.queryPlan(triggerInfo);
        // orElseGet means the log lookup runs only when no plan is found for the trigger.
        Pair<MonitorTaskResult,List<String>> pair =
                optionalUpdatePlan.map(updatePlan -> buildTaskAndExceptionsFromMem(updatePlan,planId)).orElseGet(() -> buildTaskAndExceptionsFromSwift(planId));
        MonitorTaskResult monitorTaskResult = pair.getFirst();
        List<String> exceptions = pair.getSecond();
       return new NotifyMessage.Builder()
               .setTaskName(monitorTaskResult.getTaskName())
               .setCost(monitorTaskResult.getEndTime() - monitorTaskResult.getStartTime())
               .setStartTime(monitorTaskResult.getStartTime())
               .setEndTime(monitorTaskResult.getEndTime())
               .setErrorMsg(exceptions)
               .setFail(monitorTaskResult.getResultType() == ScheduleResultType.PART)
               .setUpdateOverview(monitorTaskResult.getOverview())
               .build();
    }

    /**
     * Throws an IllegalArgumentException with no message when the task log has no record for
     * planId, and create lets it propagate to its caller.
     */
    private static Pair<MonitorTaskResult,List<String>> buildTaskAndExceptionsFromSwift(String planId) {
        Optional<MonitorTaskResult> optional = UpdateTaskLogServiceImpl.getInstance().queryWithId(planId);
        if (!optional.isPresent()) {
            throw new IllegalArgumentException();
        }
        MonitorTaskResult monitorTaskResult = optional.get();
        List<LoadProcessDetail> query = UpdateDetailLogServiceImpl.getInstance().query(planId);
        // Concatenates the exception lists of all detail records in query order; each record's
        // getException is streamed directly and so must not be null.
        List<String> exceptions = query.stream().flatMap(loadProcessDetail -> loadProcessDetail.getException().stream()).collect(Collectors.toList());
        return new Pair<>(monitorTaskResult,exceptions);
    }



    /**
     * Counts the outcomes of the plan's sub-tasks with calculateSuccessCount and converts the plan
     * into a monitor result using that count.
     */
    private static Pair<MonitorTaskResult, List<String>> buildTaskAndExceptionsFromMem(UpdatePlan updatePlan,String planId) {
        List<UpdateSubTask> updateSubTasks = UpdateScheduleManager.INSTANCE.querySubTask(planId);
        UpdateTaskCount actualTaskCount = UpdateScheduleManager.INSTANCE.calculateSuccessCount(updateSubTasks);
        MonitorTaskResult monitorTaskResult = UpdatePlanUtils.tranPlanToMonitor(updatePlan,actualTaskCount);
        // Each sub-task is converted and each of its exception lines is joined to that sub-task's
        // prefix, keeping sub-task order first and then line order within each sub-task.
        List<String> exceptions = updateSubTasks.stream()
                .map(UpdateSubTaskUtils::transSubTaskToMonitorWithOuter)
                .flatMap(subTask -> subTask.getException().stream()
                        .map(msg -> UpdateExceptionPrefixUtils.concat(subTask.getExceptionPrefix(),msg)))
                .collect(Collectors.toList());
        return new Pair<>(monitorTaskResult,exceptions);
    }



}
