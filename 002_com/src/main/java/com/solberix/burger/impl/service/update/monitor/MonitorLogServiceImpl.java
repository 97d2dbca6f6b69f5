/*
 * Serves the update monitor views. It hands calls to the monitor manager reached through
 * UpdateCell.monitor().manager() and converts the results into API beans with FineUpdateBeanUtils.
 * The detail view does the most work: it fetches a task's load details in a fixed order and sorts
 * each into base, analysis or relation rows. It also gathers messages from failed loads, counts
 * finished loads per kind and derives progress from the loads still waiting or loading. The class
 * has no fields, so each call depends only on its arguments and on the manager's answers.
 */
package com.solberix.burger.impl.service.update.monitor;

import com.solberix.burger.api.bean.configuration.update.monitor.UpdateDetailTaskInfoBean;
import com.solberix.burger.api.bean.configuration.update.monitor.UpdateErrorInfoBean;
import com.solberix.burger.api.bean.configuration.update.monitor.UpdateMonitorDetailBean;
import com.solberix.burger.api.bean.configuration.update.monitor.UpdateMonitorTaskBean;
import com.solberix.burger.api.bean.configuration.update.monitor.UpdateMonitorTaskDataBean;
import com.solberix.burger.api.bean.configuration.update.monitor.UpdateTaskConditionBean;
import com.solberix.burger.impl.service.helper.FineUpdateBeanUtils;
import com.solberix.update.api.UpdateCell;
import com.solberix.update.core.impl.common.Status;
import com.solberix.update.core.manager.utils.UpdateExceptionPrefixUtils;
import com.solberix.update.monitor.bean.LoadProcessDetail;
import com.solberix.update.monitor.bean.MonitorTaskResult;
import com.solberix.update.monitor.bean.ScheduleStatus;
import com.solberix.utils.CollectionUtils;
import com.fr.stable.query.data.DataList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class MonitorLogServiceImpl implements MonitorLogService {

    @Override
    public UpdateMonitorTaskDataBean getMonitorTaskWithCondition(UpdateTaskConditionBean updateTaskConditionBean) {
        // The condition bean is converted to the manager's query form. The result bean gets the
        // converted matching tasks and the total count that the manager reports.
        DataList<MonitorTaskResult> dataList = UpdateCell.monitor().manager().queryTaskWithCondition(FineUpdateBeanUtils.transConditionBeanToVo(updateTaskConditionBean));
        return new UpdateMonitorTaskDataBean(dataList.getList().stream().map(FineUpdateBeanUtils::transMonitorTaskVOToBean).collect(Collectors.toList()),
                dataList.getTotalCount());
    }

    @Override
    public UpdateMonitorDetailBean getMonitorTaskDetail(UpdateMonitorTaskBean monitorTaskBean) {
        UpdateMonitorDetailBean monitorDetailBean = new UpdateMonitorDetailBean();
        monitorDetailBean.setTaskInstanceId(monitorTaskBean.getTaskInstanceId());
        // The cancel flag comes from the manager by instance id, not from the bean that was passed
        // in.
        monitorDetailBean.setCancel(UpdateCell.monitor().manager().isCancel(monitorDetailBean.getTaskInstanceId()));
        monitorDetailBean.setName(monitorTaskBean.getTaskName());
        // An end time of 0 means the task has not finished, so the cost runs up to now. For
        // example, start 1000, end 0 and current time 5000 give 4000.
        long cost = (monitorTaskBean.getEndTime() == 0 ? System.currentTimeMillis() : monitorTaskBean.getEndTime()) - monitorTaskBean.getStartTime();
        monitorDetailBean.setCost(cost);
        List<UpdateErrorInfoBean> errorInfoBeans = new ArrayList<>();
        List<UpdateDetailTaskInfoBean> baseTaskInfos = new ArrayList<>();
        List<UpdateDetailTaskInfoBean> analysisTaskInfos = new ArrayList<>();
        List<UpdateDetailTaskInfoBean> relationTaskInfos = new ArrayList<>();
        // Only WAITING and LOADING count as not finished. Every other status, failures included,
        // counts as finished for its load kind.
        int notFinishCount = 0, baseFinishCount = 0, analysisFinishCount = 0, relationFinishCount = 0;
        List<LoadProcessDetail> loadProcessDetails = queryDetailWithSort(monitorTaskBean);
        for (LoadProcessDetail loadProcessDetail : loadProcessDetails) {
            addErrorInfo(errorInfoBeans, loadProcessDetail);
            addTaskInfo(baseTaskInfos, analysisTaskInfos, relationTaskInfos, loadProcessDetail);
            if (isRunning(loadProcessDetail.getUpdateStatus())) {
                notFinishCount++;
            } else {
                // FAST and ETL both count toward the analysis total. Finished loads of any other
                // type are not counted, although running ones still add to notFinishCount.
                switch (loadProcessDetail.getLoadType()) {
                    case BASE:
                        baseFinishCount++;
                        break;
                    case RELATION:
                        relationFinishCount++;
                        break;
                    case FAST:
                    case ETL:
                        analysisFinishCount++;
                        break;
                    default:
                        break;
                }
            }
        }
        // Errors are listed newest first, by the end time of the load they came from.
        monitorDetailBean.setErrorInfos(errorInfoBeans.stream().sorted(Comparator.comparing(UpdateErrorInfoBean::getEndTime).reversed()).collect(Collectors.toList()));
        monitorDetailBean.setBaseTableInfos(baseTaskInfos);
        monitorDetailBean.setBaseFinishCount(baseFinishCount);
        monitorDetailBean.setAnalysisTableInfos(analysisTaskInfos);
        monitorDetailBean.setAnalysisFinishCount(analysisFinishCount);
        monitorDetailBean.setRelationInfos(relationTaskInfos);
        monitorDetailBean.setRelationFinishCount(relationFinishCount);
        //没有明细时，运行中的任务进度为 0，否则为 1
        float progress = 1f - (CollectionUtils.isEmpty(loadProcessDetails) ? ((monitorTaskBean.getState() == ScheduleStatus.RUNNING.getType()) ? 1 : 0)
                : (float) notFinishCount / loadProcessDetails.size());
        // When details exist, progress is the share of loads no longer waiting or loading. For
        // example, 4 details with 1 still running give 1 - 1/4 = 0.75.
        monitorDetailBean.setProgress(progress);
        return monitorDetailBean;
    }

    @Override
    public boolean cancelRunningTask(String taskInstanceId) {
        return UpdateCell.monitor().manager().cancelTask(taskInstanceId);
    }

    @Override
    public Set<String> getAllRoles() {
        return UpdateCell.monitor().manager().getAllRoleNameInCache();
    }

    @Override
    public UpdateMonitorTaskBean getMonitorTaskWithInstanceId(String taskInstanceId) {
        // A task that is not found yields an empty bean instead of null, so callers must check its
        // fields rather than test for null.
        return UpdateCell.monitor().manager().queryTaskInstance(taskInstanceId)
                .map(FineUpdateBeanUtils::transMonitorTaskVOToBean).orElse(new UpdateMonitorTaskBean());
    }

    @NotNull
    private List<LoadProcessDetail> queryDetailWithSort(UpdateMonitorTaskBean monitorTaskBean) {
        // Loads with start time 0 have not started and sort first; the rest follow with the newest
        // start first. For example, start times 100, 0, 300 sort to 0, 300, 100.
        return UpdateCell.monitor().manager().queryJobDetail(monitorTaskBean.getTaskInstanceId())
                .stream().sorted((o1, o2) -> {
                    long time1 = o1.getStartTime();
                    long time2 = o2.getStartTime();
                    if (time1 == time2) {
                        return 0;
                    }
                    if (time1 == 0) {
                        return -1;
                    }
                    if (time2 == 0) {
                        return 1;
                    }
                    return time1 > time2 ? -1 : 1;
                }).collect(Collectors.toList());
    }

    /**
     * Builds one row per load detail and routes it by load type into the base list, the analysis
     * list (FAST and ETL) or the relation list. A row of any other type is built and then dropped.
     */
    private void addTaskInfo(List<UpdateDetailTaskInfoBean> baseTaskInfos, List<UpdateDetailTaskInfoBean> analysisTaskInfos, List<UpdateDetailTaskInfoBean> relationTaskInfos, LoadProcessDetail loadProcessDetail) {
        UpdateDetailTaskInfoBean bean = new UpdateDetailTaskInfoBean();
        bean.setLoadId(loadProcessDetail.getLoadId());
        bean.setTableName(loadProcessDetail.getTableName());
        bean.setLoadName(splitLoadName(loadProcessDetail));
        bean.setUpdateType(loadProcessDetail.getUpdateType().getType());
        bean.setUpdateStatus(loadProcessDetail.getUpdateStatus().getType());
        bean.setCost(getCost(loadProcessDetail));
        // Each exception message gets the detail's prefix through
        // UpdateExceptionPrefixUtils.concat, and the messages are joined with CRLF.
        bean.setErrorMsg(loadProcessDetail.getException().stream().map(msg -> UpdateExceptionPrefixUtils.concat(loadProcessDetail.getExceptionPrefix(), msg)).collect(Collectors.joining("\r\n")));
        bean.setFailSonIds(loadProcessDetail.getFailedSonId());
        switch (loadProcessDetail.getLoadType()) {
            case BASE:
                baseTaskInfos.add(bean);
                break;
            case FAST:
            case ETL:
                analysisTaskInfos.add(bean);
                break;
            case RELATION:
                relationTaskInfos.add(bean);
                break;
            default:
                break;
        }
    }

    /**
     * Returns -1 while the load is waiting or loading. A finished load with end time 0 gives 0;
     * otherwise the cost is end minus start, for example 950 - 200 = 750.
     */
    private long getCost(LoadProcessDetail loadProcessDetail) {
        if (isRunning(loadProcessDetail.getUpdateStatus())) {
            return -1;
        }
        return loadProcessDetail.getEndTime() == 0 ? loadProcessDetail.getEndTime() : loadProcessDetail.getEndTime() - loadProcessDetail.getStartTime();
    }

    private List<String> splitLoadName(LoadProcessDetail loadProcessDetail) {
        // The stored load name may hold several names separated by CRLF, and each becomes one list
        // entry.
        return Arrays.asList(loadProcessDetail.getLoadName().split("\r\n"));
    }

    private boolean isRunning(Status status) {
        return status == Status.WAITING || status == Status.LOADING;
    }

    /**
     * Partly successful loads count as errors, so their messages reach the error list.
     */
    private boolean isError(Status status) {
        return status == Status.WRONG || status == Status.PART_SUCCESS;
    }

    /**
     * Adds one entry per exception message of an erroneous load, carrying the load type code, the
     * prefixed message and the end time used for sorting.
     */
    private void addErrorInfo(List<UpdateErrorInfoBean> errorInfoBeans, LoadProcessDetail loadProcessDetail) {
        if (isError(loadProcessDetail.getUpdateStatus())) {
            errorInfoBeans.addAll(loadProcessDetail.getException().stream().map(msg ->
                    new UpdateErrorInfoBean(loadProcessDetail.getLoadType().getType(),
                            UpdateExceptionPrefixUtils.concat(loadProcessDetail.getExceptionPrefix(), msg), loadProcessDetail.getEndTime())).collect(Collectors.toList()));
        }
    }


}
