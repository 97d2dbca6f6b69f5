/*
 * Answers monitoring queries about update tasks from two sources: plans still held by the update
 * core manager, and the persisted task and detail logs. Most lookups ask the live manager first
 * and fall back to the logs when it has nothing. Live plans become MonitorTaskResult through
 * UpdatePlanUtils.tranPlanToMonitor together with their task counts. Paged queries list live
 * results first, then append logged ones, and record the live plan ids on the condition before the
 * log query. Cancelling a task goes through the plan's TriggerInfo to ScheduleFutureManager.
 */
package com.solberix.update.monitor.impl;

import com.solberix.base.tuple.Pair;
import com.solberix.exception.IllegalArgumentEngineException;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.config.CommonConfig;
import com.solberix.update.core.impl.common.LoadType;
import com.solberix.update.core.impl.common.Status;
import com.solberix.update.core.impl.exception.utils.ExceptionUtils;
import com.solberix.update.core.impl.future.ScheduleFutureManager;
import com.solberix.update.core.manager.bean.ActualUpdateTaskCount;
import com.solberix.update.core.manager.bean.UpdatePlan;
import com.solberix.update.core.manager.bean.UpdateTaskCount;
import com.solberix.update.core.manager.utils.UpdatePlanUtils;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.solberix.update.monitor.MonitorTaskResultChecker;
import com.solberix.update.monitor.api.MonitorManageService;
import com.solberix.update.monitor.bean.FatherExceptionMsg;
import com.solberix.update.monitor.bean.LoadProcessDetail;
import com.solberix.update.monitor.bean.MonitorCondition;
import com.solberix.update.monitor.bean.MonitorTaskResult;
import com.solberix.update.monitor.bean.TableMonitorSummary;
import com.solberix.update.monitor.bean.TableUpdateLog;
import com.solberix.update.monitor.log.service.UpdateDetailLogServiceImpl;
import com.solberix.update.monitor.log.service.UpdateTaskLogServiceImpl;
import com.solberix.utils.CollectionUtils;
import com.fr.stable.query.data.DataList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class MonitorManageServiceImpl implements MonitorManageService {


    /**
     * Converts each plan the manager currently holds, with its task count, into a monitor result;
     * the order is the map's iteration order, unsorted.
     */
    private List<MonitorTaskResult> getRunningTask() {
        Map<UpdatePlan, UpdateTaskCount> updatePlanUpdateTaskCountMap = UpdateCoreService.manger().queryAllPlan();
        List<MonitorTaskResult> results = new ArrayList<>();
        updatePlanUpdateTaskCountMap.forEach((plan, taskCount) -> results.add(UpdatePlanUtils.tranPlanToMonitor(plan, taskCount)));
        return results;
    }


    @Override
    public Optional<MonitorTaskResult> queryTaskInstance(String taskInstanceId) {
        // A plan still in the manager wins and is converted with its current counts; only when it
        // is absent is the task log searched by the same id.
        Optional<Pair<UpdatePlan, UpdateTaskCount>> optional = UpdateCoreService.manger().queryPlanWithCountById(taskInstanceId);
        if (optional.isPresent()) {
            return optional.map(pair -> UpdatePlanUtils.tranPlanToMonitor(pair.getFirst(), pair.getSecond()));
        }
        return UpdateTaskLogServiceImpl.getInstance().queryWithId(taskInstanceId);
    }

    @Override
    public List<LoadProcessDetail> queryJobDetail(String taskInstanceId) {
        // While the manager still holds the plan, sub task details are read live; once it is gone,
        // they come from the detail log.
        if (UpdateCoreService.manger().isExistUpdatePlan(taskInstanceId)) {
            return UpdateCoreService.manger().querySubTask(taskInstanceId);
        }
        return UpdateDetailLogServiceImpl.getInstance().query(taskInstanceId);
    }

    @Override
    public boolean cancelTask(String taskInstanceId) {
        // Only plans the manager still holds yield a TriggerInfo; for any other id nothing is
        // cancelled and false is returned.
        Optional<TriggerInfo> optional = UpdateCoreService.manger().getTriggerInfo(taskInstanceId);
        if (optional.isPresent()) {
            ScheduleFutureManager.INSTANCE.cancelTask(optional.get());
            return true;
        }
        return false;
    }


    @Override
    public boolean isCancel(String taskInstanceId) {
        Optional<TriggerInfo> optional = UpdateCoreService.manger().getTriggerInfo(taskInstanceId);
        // False both when the id has no TriggerInfo and when ScheduleFutureManager reports that
        // the trigger is not cancelled.
        return optional.filter(ScheduleFutureManager.INSTANCE::isTaskCancel).isPresent();
    }

    @Override
    public TableMonitorSummary queryTableUpdateSummary(String tableId, boolean isFail) {
        TableMonitorSummary tableMonitorSummary = new TableMonitorSummary();
        tableMonitorSummary.setTableId(tableId);
        // Keeps the live non-relation sub task with the latest end time, because the reversed
        // comparator puts the largest end time first. With end times 100, 300 and 200, the 300 one
        // is kept. isFail is not applied to this live search; only the log fallback filters by
        // status.
        Optional<LoadProcessDetail> optional = UpdateCoreService.manger().queryAllSubTaskWithTableId(tableId).stream()
                .filter(detail -> !(detail.getLoadType() == LoadType.RELATION))
                .sorted(Comparator.comparingLong(LoadProcessDetail::getEndTime).reversed())
                .limit(1)
                .findAny();
        if (!optional.isPresent()) {
            optional = UpdateDetailLogServiceImpl.getInstance().queryLastByTableIdAndStatus(tableId, isFail);
        }
        if (optional.isPresent()) {
            LoadProcessDetail detail = optional.get();
            // The owning task is looked up in the task log first. If it is not logged yet, the
            // live plan is converted with a new ActualUpdateTaskCount instead of the manager's
            // counts.
            Optional<MonitorTaskResult> taskResultOptional = UpdateTaskLogServiceImpl.getInstance().queryWithId(detail.getPlanId());
            if (!taskResultOptional.isPresent()) {
                taskResultOptional = UpdateCoreService.manger().queryPlanById(detail.getPlanId()).map(updatePlan -> UpdatePlanUtils.tranPlanToMonitor(updatePlan, new ActualUpdateTaskCount()));
            }
            taskResultOptional.ifPresent(tableMonitorSummary::setMonitorTaskResult);
            tableMonitorSummary.setInfos(detail.getInfos());
            // Only the failure path fills the error fields; otherwise error stays null, errorTime
            // stays 0 and fatherErrors stays empty.
            if (isFail) {
                // Keeps only the first exception message, after truncation by ExceptionUtils.
                tableMonitorSummary.setError(ExceptionUtils.getTruncationException(detail.getException().stream().findFirst().orElse("")));
                tableMonitorSummary.setErrorTime(detail.getEndTime());
                List<String> fatherIds = detail.getFatherFailedId();
                if (CollectionUtils.isNotEmpty(fatherIds)) {
                    tableMonitorSummary.setFatherErrors(getFatherErrors(fatherIds, detail.getPlanId()));
                }
            }
        }
        // A table with no live or logged sub task still gets a summary, carrying only its table
        // id.
        return tableMonitorSummary;
    }

    private List<FatherExceptionMsg> getFatherErrors(List<String> fatherIds, String planId) {
        // Parent sub tasks of the same plan are read live, and the detail log is consulted only
        // when the live result is empty.
        List<LoadProcessDetail> fatherDetails = UpdateCoreService.manger().querySubTasksByTableIdsWithPlan(fatherIds, planId);
        if (CollectionUtils.isEmpty(fatherDetails)) {
            fatherDetails = UpdateDetailLogServiceImpl.getInstance().queryByTableIdsWithPlanId(fatherIds, planId);
        }
        CommonConfig common = UpdateCoreService.bundle().common();
        // Each exception message of each non-relation parent becomes its own entry, with the
        // parent table id, its transfer name from the common config and the truncated message. A
        // parent with three messages therefore adds three entries.
        return fatherDetails.stream()
                .filter(subTask -> subTask.getLoadType()!= LoadType.RELATION)
                .flatMap(loadProcessDetail ->
                        loadProcessDetail.getException().stream()
                                .map(msg ->
                                        new FatherExceptionMsg(
                                                loadProcessDetail.getTableId(),
                                                common.getTransferName(loadProcessDetail.getTableId()),
                                                ExceptionUtils.getTruncationException(msg)
                                        )
                                )

                )
                .collect(Collectors.toList());
    }

    @Override
    public DataList<MonitorTaskResult> queryTaskWithCondition(MonitorCondition condition) {
        checkCondition(condition);
        List<MonitorTaskResult> results = getRunningTask(condition);
        long totalSize = results.size();
        // Records the ids of all filtered live plans, not only those on this page, on the
        // condition before the log query runs.
        condition.setExistPlans(results.stream().map(MonitorTaskResult::getPlanId).collect(Collectors.toSet()));
        // Pages are counted from 1: page 3 with page size 10 gives start 20.
        int start = (int) ((condition.getPage() - 1) * condition.getPageSize());
        if (results.size() <= start) {
            results = new ArrayList<>();
        } else {
            // Cuts the live results to at most one page; with 25 live tasks, page 3 and size 10,
            // indexes 20 to 24 are kept.
            results = results.subList(start, Math.toIntExact(start + Math.min(results.size() - start, condition.getPageSize())));
        }
        // The log query receives the same condition, so the log service chooses its own page;
        // those entries are appended after the live slice.
        DataList<MonitorTaskResult> resultDataList = UpdateTaskLogServiceImpl.getInstance().queryWithCondition(condition);
        results.addAll(resultDataList.getList());
        // The total is the number of live matches plus the number of logged matches.
        totalSize += resultDataList.getTotalCount();
        // Trims the merged list back to one page, so logged entries only fill the room the live
        // slice leaves. Example: 5 live and 10 logged results with size 10 return the 5 live ones
        // and the first 5 logged ones.
        resultDataList.setList(results.stream().limit(condition.getPageSize()).collect(Collectors.toList()));
        resultDataList.setTotalCount(totalSize);
        return resultDataList;
    }

    @Override
    public Set<String> getAllRoleName() {
        // Merges role names from the task log with the user names of all live plans, then drops
        // null names at the end.
        Set<String> results = new HashSet<>(UpdateTaskLogServiceImpl.getInstance().getRoleName());
        Map<UpdatePlan, UpdateTaskCount> updatePlanUpdateTaskCountMap = UpdateCoreService.manger().queryAllPlan();
        results.addAll(updatePlanUpdateTaskCountMap.keySet().stream().map(UpdatePlan::getUserName).collect(Collectors.toSet()));
        return results.stream().filter(Objects::nonNull).collect(Collectors.toSet());
    }

    @Override
    public Set<String> getAllRoleNameInCache() {
        // Reads role names straight from the core cache, without consulting the task log or the
        // live plans.
        return UpdateCoreService.cache().getRoleNames();
    }

    @Override
    public List<TableUpdateLog> queryTableUpdateLog(String tableId) {
        // Only successful, non-relation live sub tasks count; each one becomes an entry built from
        // its effect time, updated rows and total rows.
        Set<TableUpdateLog> result = UpdateCoreService.manger().queryAllSubTaskWithTableId(tableId).stream()
                .filter(loadProcessDetail -> loadProcessDetail.getUpdateStatus() == Status.SUCCESS)
                .filter(loadProcessDetail -> loadProcessDetail.getLoadType() != LoadType.RELATION)
                .map(loadProcessDetail ->
                        new TableUpdateLog(loadProcessDetail.getEffectTime(), loadProcessDetail.getUpdateCount(), loadProcessDetail.getTotalCount())
                )
                .collect(Collectors.toSet());
        // Logged entries go into the same Set, so an entry equal to a live one appears once; the
        // returned list has no defined order.
        result.addAll(UpdateDetailLogServiceImpl.getInstance().queryTableUpdateLog(tableId));
        return new ArrayList<>(result);
    }

    /**
     * Requires page to be at least 1 and page size to be non-zero, and otherwise throws
     * IllegalArgumentEngineException before any query runs.
     */
    private void checkCondition(MonitorCondition condition) {
        if (condition.getPage() < 1 || condition.getPageSize() == 0) {
            throw new IllegalArgumentEngineException();
        }
    }

    /**
     * Filters the live results by the condition and then sorts them with getRunningComparator.
     */
    private List<MonitorTaskResult> getRunningTask(MonitorCondition condition) {
        return getRunningTask().stream()
                .filter(predicateValid(condition))
                .sorted(getRunningComparator())
                .collect(Collectors.toList());
    }

    private java.util.Comparator<MonitorTaskResult> getRunningComparator() {
        Comparator<MonitorTaskResult> stateComparator = Comparator.comparingInt(task -> task.getState().getType());
        // reversed() flips both keys, so higher state codes come first and, within one state, the
        // latest start time leads.
        return stateComparator.thenComparingLong(MonitorTaskResult::getStartTime).reversed();
    }

    private Predicate<MonitorTaskResult> predicateValid(MonitorCondition condition) {
        // Builds a fresh checker for each task and applies each filter of the condition in the
        // chain; check() gives the verdict used by the stream filter.
        return taskResult -> (new MonitorTaskResultChecker(taskResult, condition))
                .taskName()
                .taskStartFrom()
                .taskStartTo()
                .taskEndFrom()
                .taskEndTo()
                .taskStatusList()
                .resultTypes()
                .roleNames()
                .triggerTypes()
                .check();
    }
}
