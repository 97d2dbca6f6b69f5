/*
 * Cleans up after a table deletion task succeeds. If the table's entry info is still present in
 * the bundle snapshot, it deletes that entry, drops the schedule manager's last row count and last
 * update info for the table id, and writes a load detail record for the deletion. Other stages and
 * other task types are ignored.
 */
package com.solberix.update.core.taskevent.listener;

import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.common.LoadType;
import com.solberix.update.core.impl.common.Status;
import com.solberix.update.core.impl.common.UpdateType;
import com.solberix.update.core.manager.manager.UpdateScheduleManager;
import com.solberix.update.core.taskevent.api.TaskEventListener;
import com.solberix.update.impl.schedule.taskinfo.DeleteTaskInfo;
import com.solberix.update.impl.schedule.taskinfo.TaskInfo;
import com.solberix.update.monitor.bean.LoadProcessDetail;
import com.solberix.update.monitor.log.service.UpdateDetailLogServiceImpl;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class DeleteTaskClearListener implements TaskEventListener {

    private static final String PLAN_ID = "deleteTableLog";

    @Override
    public void beforeExecute(List<TaskInfoBO> taskInfo) {

    }

    @Override
    public void prepare(List<TaskInfoBO> taskInfo) {

    }

    @Override
    public void ready(List<TaskInfoBO> taskInfo, long endTime) {

    }

    @Override
    public void fail(List<TaskInfoBO> taskInfo, Throwable e, long endTime) {

    }

    @Override
    public void success(List<TaskInfoBO> taskInfoBOList, long endTime) {
        foreach(taskInfoBOList, (taskInfoBO -> {
            TaskInfo info = taskInfoBO.taskInfo();
            if (info instanceof DeleteTaskInfo) {
                //清除table元信息
                if (taskInfoBO.updateBundle().snapshot().getEntryInfo(taskInfoBO.tableId()).isPresent()) {
                    taskInfoBO.updateBundle().snapshot().deleteEntryInfo(taskInfoBO);
                    UpdateScheduleManager.INSTANCE.removeLastTableRowCountWithId(taskInfoBO.tableId());
                    UpdateScheduleManager.INSTANCE.removeLastUpdateInfoById(taskInfoBO.tableId());

                    //加载记录
                    UpdateDetailLogServiceImpl.getInstance().insert(deleteLog(taskInfoBO, endTime));
                }

            }
        }));
    }

    /**
     * Builds the log record for a deletion under a fixed plan id. It is typed as a successful full
     * base load, with start, effect and end times all set to the task's end time, empty names and
     * lists, and a total count of zero.
     */
    private LoadProcessDetail deleteLog(TaskInfoBO taskInfoBO, long endTime) {
        LoadProcessDetail loadProcessDetail = new LoadProcessDetail();
        loadProcessDetail.setExceptionPrefix("");
        loadProcessDetail.setPlanId(PLAN_ID);
        loadProcessDetail.setTableId(taskInfoBO.tableId());
        loadProcessDetail.setLoadName("");
        loadProcessDetail.setLoadType(LoadType.BASE);
        loadProcessDetail.setUpdateType(UpdateType.FULL);
        loadProcessDetail.setUpdateStatus(Status.SUCCESS);
        loadProcessDetail.setEndTime(endTime);
        loadProcessDetail.setEffectTime(endTime);
        loadProcessDetail.setStartTime(endTime);
        loadProcessDetail.setException(new ArrayList<>());
        loadProcessDetail.setFailedSonId(new ArrayList<>());
        loadProcessDetail.setTableName("");
        loadProcessDetail.setFatherFailedId(new ArrayList<>());
        Map<String, Long> map = UpdateDetailLogServiceImpl.getInstance().queryTableLastUpdateRows(CollectionUtils.set(taskInfoBO.tableId()));
        // The update count is the negated last recorded update row count for the table. For
        // example, a last count of 1200 becomes -1200, and a table with no recorded count gets
        // null.
        loadProcessDetail.setUpdateCount(Optional.ofNullable(map.get(taskInfoBO.tableId())).map(count -> -count).orElse(null));
        loadProcessDetail.setTotalCount(0L);
        return loadProcessDetail;
    }

    @Override
    public void after(List<TaskInfoBO> taskInfo) {

    }
}
