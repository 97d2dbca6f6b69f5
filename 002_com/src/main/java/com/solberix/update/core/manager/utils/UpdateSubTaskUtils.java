/*
 * Maps an update sub-task into monitor and update-info beans. Both monitor variants share one
 * builder that copies the common fields. The inner form also keeps the raw exception list plus
 * row, column and timing detail. The outer form converts each exception to a string through
 * FormatUtils and does not set the extra metrics. transSubTaskToUpdateInfo copies a smaller set of
 * status and timing fields.
 */
package com.solberix.update.core.manager.utils;

import com.solberix.update.core.impl.common.UpdateType;
import com.solberix.update.core.impl.format.utils.FormatUtils;
import com.solberix.update.core.manager.bean.UpdateInfo;
import com.solberix.update.core.manager.bean.UpdateSubTask;
import com.solberix.update.monitor.bean.LoadProcessDetail;

import java.util.stream.Collectors;

public class UpdateSubTaskUtils {


    public static LoadProcessDetail transSubTaskToMonitorInner(UpdateSubTask subTask) {
        return transSubTaskToMonitor(subTask, true);
    }


    private static LoadProcessDetail transSubTaskToMonitor(UpdateSubTask subTask, boolean isInner) {
        LoadProcessDetail detail = new LoadProcessDetail();
        detail.setPlanId(subTask.getPlanId());
        detail.setLoadId(subTask.getLoadId());
        detail.setTableId(subTask.getTaskInfo().tableId());
        // The table name is looked up through the task's own update bundle rather than the core
        // service bundle.
        detail.setTableName(subTask.getTaskInfo().updateBundle().common().getTableName(subTask.getTaskInfo().tableId()));
        detail.setLoadName(subTask.getLoadName());
        detail.setLoadType(subTask.getLoadType());
        // Full-load tasks report FULL; every other task reports INCREASE.
        detail.setUpdateType(subTask.getTaskInfo().isFullLoadTask() ? UpdateType.FULL : UpdateType.INCREASE);
        detail.setUpdateStatus(subTask.getStatus());
        detail.setEndTime(subTask.getEndTime());
        detail.setEffectTime(subTask.getEffectTime());
        detail.setStartTime(subTask.getStart());
        detail.setExceptionPrefix(subTask.getExceptionPrefix());
        detail.setUpdateCount(subTask.getUpdateRowCount());
        detail.setTotalCount(subTask.getTotalRowCount());
        detail.setErrorCode(subTask.getErrorCode());
        detail.setInfos(subTask.getInfos());
        if (isInner) {
            detail.setException(subTask.getException());
            detail.setAppendCount(subTask.getAppendCount());
            detail.setColumnCount(subTask.getColumnCount());
            detail.setDeleteCount(subTask.getDeleteCount());
            detail.setEtlFlow(subTask.getEtlFlow());
            detail.setJdbcTime(subTask.getJdbcTime());
            detail.setOpenTime(subTask.getOpenTime());
            detail.setWriteTime(subTask.getWriteTime());
        } else {
            // Each exception goes through FormatUtils.toStr and is collected into a new list, so
            // the outer detail holds the converted strings.
            detail.setException(subTask.getException().stream()
                    .map(FormatUtils::toStr)
                    .collect(Collectors.toList()));
        }
        // Failure links are copied after the branch, so both forms carry them.
        detail.setFailedSonId(subTask.getFailedSonId());
        detail.setFatherFailedId(subTask.getFatherFailedTableIds());
        return detail;
    }


    public static LoadProcessDetail transSubTaskToMonitorWithOuter(UpdateSubTask subTask) {
        return transSubTaskToMonitor(subTask, false);
    }

    /**
     * Keeps only the sub-task's outcome, without load names, counts or exceptions.
     */
    public static UpdateInfo transSubTaskToUpdateInfo(UpdateSubTask subTask) {
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.setTableId(subTask.getTaskInfo().tableId());
        updateInfo.setUpdateStatus(subTask.getStatus());
        updateInfo.setStartTime(subTask.getStart());
        updateInfo.setEndTime(subTask.getEndTime());
        updateInfo.setErrorCode(subTask.getErrorCode());
        return updateInfo;
    }
}
