/*
 * Declares the monitoring operations over update tasks. These cover looking up one task run or all
 * runs matching a MonitorCondition, reading the per-load details of a task, and cancelling a task.
 * They also cover table-level summaries and update logs, and lookup by id returns an Optional.
 */
package com.solberix.update.monitor.api;

import com.solberix.update.monitor.bean.LoadProcessDetail;
import com.solberix.update.monitor.bean.MonitorCondition;
import com.solberix.update.monitor.bean.MonitorTaskResult;
import com.solberix.update.monitor.bean.TableMonitorSummary;
import com.solberix.update.monitor.bean.TableUpdateLog;
import com.fr.stable.query.data.DataList;

import java.util.List;
import java.util.Optional;
import java.util.Set;

public interface MonitorManageService {
    Optional<MonitorTaskResult> queryTaskInstance(String id);

    List<LoadProcessDetail> queryJobDetail(String taskId);

    boolean cancelTask(String taskId);

    boolean isCancel(String taskId);

    TableMonitorSummary queryTableUpdateSummary(String tableId, boolean isSimple);

    DataList<MonitorTaskResult> queryTaskWithCondition(MonitorCondition condition);

    Set<String> getAllRoleName();

    Set<String> getAllRoleNameInCache();

    List<TableUpdateLog> queryTableUpdateLog(String tableId);
}
