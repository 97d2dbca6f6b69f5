/*
 * Converts between the MonitorTaskResult bean and the stored UpdateTaskTable row in both
 * directions. Enum fields go out as name() and come back through valueOf, so the two methods
 * round-trip only values written by transTaskResultToSwift.
 */
package com.solberix.update.monitor.log.task;

import com.solberix.update.impl.schedule.meta.TriggerMode;
import com.solberix.update.monitor.bean.MonitorTaskResult;
import com.solberix.update.monitor.bean.ScheduleResultType;
import com.solberix.update.monitor.bean.ScheduleStatus;
import com.fr.log.FineLoggerFactory;
import com.fr.third.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;

public class UpdateTaskTableUtils {

    public static UpdateTaskTable transTaskResultToSwift(MonitorTaskResult taskResult) {
        UpdateTaskTable table = new UpdateTaskTable();
        // A JSON failure while setting the overview is logged, and the row is still built without
        // it.
        try {
            table.setOverview(taskResult.getOverview());
        } catch (JsonProcessingException e) {
            FineLoggerFactory.getLogger().warn("updateOverView write Json error");
        }
        table.setPlanId(taskResult.getPlanId());
        table.setTaskName(taskResult.getTaskName());
        table.setStartTime(taskResult.getStartTime());
        table.setEndTime(taskResult.getEndTime());
        // State, trigger mode and result type must be non-null here, since name() on null throws
        // and this method catches only the JSON error.
        table.setState(taskResult.getState().name());
        table.setTriggerType(taskResult.getTriggerMode().name());
        table.setRunningResult(taskResult.getResultType().name());
        table.setRoleId(taskResult.getRoleId());
        table.setRoleName(taskResult.getRoleName());
        return table;
    }

    public static MonitorTaskResult transSwiftToTaskResult(UpdateTaskTable swiftTable) {
        try {
            MonitorTaskResult taskResult = new MonitorTaskResult();
            taskResult.setRoleId(swiftTable.getRoleId());
            taskResult.setPlanId(swiftTable.getPlanId());
            taskResult.setTaskName(swiftTable.getTaskName());
            taskResult.setStartTime(swiftTable.getStartTime());
            taskResult.setEndTime(swiftTable.getEndTime());
            // valueOf throws on a name missing from the enum or on null; the outer catch turns
            // that into a logged warning.
            taskResult.setState(ScheduleStatus.valueOf(swiftTable.getState()));
            taskResult.setTriggerMode(TriggerMode.valueOf(swiftTable.getTriggerType()));
            taskResult.setResultType(ScheduleResultType.valueOf(swiftTable.getRunningResult()));
            taskResult.setRoleName(swiftTable.getRoleName());
            try{
                taskResult.setOverview(swiftTable.getOverview());
            } catch (IOException e){
                FineLoggerFactory.getLogger().warn("updateOverView read from Json error");
            }
            return taskResult;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e, "transSwiftToTaskResult error");
        }
        // Reached only after an exception, so callers must handle a null result.
        return null;
    }
}
