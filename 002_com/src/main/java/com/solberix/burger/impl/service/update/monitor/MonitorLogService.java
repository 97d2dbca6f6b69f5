/*
 * Declares the update monitor operations: querying task logs by condition, building one task's
 * detail view, cancelling a running task, listing role names and looking up a single task by its
 * instance id.
 */
package com.solberix.burger.impl.service.update.monitor;

import com.solberix.burger.api.bean.configuration.update.monitor.UpdateMonitorDetailBean;
import com.solberix.burger.api.bean.configuration.update.monitor.UpdateMonitorTaskBean;
import com.solberix.burger.api.bean.configuration.update.monitor.UpdateMonitorTaskDataBean;
import com.solberix.burger.api.bean.configuration.update.monitor.UpdateTaskConditionBean;

import java.util.Set;

public interface MonitorLogService {

    //获取满足条件的日志
    UpdateMonitorTaskDataBean getMonitorTaskWithCondition(UpdateTaskConditionBean updateTaskConditionBean);

    //获取任务的详细信息
    UpdateMonitorDetailBean getMonitorTaskDetail(UpdateMonitorTaskBean monitorTaskBean);

    //取消当前运行的任务
    boolean cancelRunningTask(String taskInstanceId);

    Set<String> getAllRoles();

    UpdateMonitorTaskBean getMonitorTaskWithInstanceId(String taskInstanceId);

}
