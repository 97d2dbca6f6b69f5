/*
 * Tracks the status of table tasks in the shared TaskStatusManager as they progress. They are
 * WAITING before execution, LOADING at preparation, then SUCCESS, or WRONG on failure, when the
 * error is also logged with a summary of the table. Only tasks of type TABLE are tracked, and
 * other types pass through untouched. ready and after do nothing.
 */
package com.solberix.update.core.taskevent.listener;

import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.common.Status;
import com.solberix.update.core.impl.status.TaskStatusManager;
import com.solberix.update.core.taskevent.api.TaskEventListener;
import com.solberix.update.impl.schedule.taskinfo.TaskInfo;
import com.solberix.update.impl.schedule.taskinfo.TaskType;
import com.fr.log.FineLoggerFactory;

import java.util.List;

public class DefaultTaskEventListener implements TaskEventListener {

    /**
     * Builds a one-line description for the error log. The three lookups run in order inside a
     * try, so a failure is logged as a warning and leaves the remaining fields empty instead of
     * losing the error line. For example, if entityAlias throws, the name is already set while the
     * alias and package stay "".
     */
    private String createTableMsg(TaskInfoBO taskInfoBO) {
        String name = "";
        String packageName = "";
        String alias = "";
        try {
            name = taskInfoBO.transferName();
            alias = taskInfoBO.entityAlias();
            packageName = taskInfoBO.packageName();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e, e.getMessage());
        }
        return String.format("tableId: %s," +
                "table: %s, " +
                "name: %s , " +
                "package: %s。" +
                "type: %s", taskInfoBO.tableId(), alias, name, packageName, taskInfoBO.taskInfo().type());
    }

    private boolean isTableTask(TaskInfo taskInfo) {
        return taskInfo.type() == TaskType.TABLE;
    }

    @Override
    public boolean equals(Object o) {
        // Every instance equals every other, which lets the factory's duplicate check register
        // this listener only once.
        return o instanceof DefaultTaskEventListener;
    }

    @Override
    public void beforeExecute(List<TaskInfoBO> taskInfoBOList) {
        foreach(taskInfoBOList, (taskInfoBO -> {
            TaskInfo taskInfo = taskInfoBO.taskInfo();
            if (isTableTask(taskInfo)) {
                TaskStatusManager.getInstance().put(taskInfoBO, Status.WAITING);
            }
        }));
    }

    @Override
    public void prepare(List<TaskInfoBO> taskInfoBOList) {
        foreach(taskInfoBOList, (taskInfoBO -> {
            TaskInfo taskInfo = taskInfoBO.taskInfo();
            if (isTableTask(taskInfo)) {
                TaskStatusManager.getInstance().put(taskInfoBO, Status.LOADING);
            }
        }));
    }

    @Override
    public void ready(List<TaskInfoBO> taskInfo, long endTime) {

    }

    @Override
    public void fail(List<TaskInfoBO> taskInfoBOList, Throwable e, long endTime) {
        foreach(taskInfoBOList, (taskInfoBO -> {
            TaskInfo taskInfo = taskInfoBO.taskInfo();
            if (isTableTask(taskInfo)) {
                FineLoggerFactory.getLogger().error(e, createTableMsg(taskInfoBO));
                TaskStatusManager.getInstance().put(taskInfoBO, Status.WRONG);
            }
        }));
    }

    @Override
    public void success(List<TaskInfoBO> taskInfoBOList, long endTime) {
        foreach(taskInfoBOList, (taskInfoBO -> {
            if (isTableTask(taskInfoBO.taskInfo())) {
                TaskStatusManager.getInstance().put(taskInfoBO, Status.SUCCESS);
            }
        }));
    }

    @Override
    public void after(List<TaskInfoBO> taskInfo) {

    }
}
