/*
 * Reports each task's outcome to the dashboard edit notifier as an AnalysisEditResultBean, keyed
 * by the table name looked up from the task's update bundle. Failure results carry the end time
 * and the throwable's printed stack trace, while success results carry only the end time. The
 * other stages do nothing.
 */
package com.solberix.update.core.taskevent.listener;

import com.solberix.burger.api.response.configuration.table.etl.AnalysisEditResultBean;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.taskevent.api.TaskEventListener;
import com.solberix.update.core.taskevent.notifier.DashboardAnalysisTableEditNotifier;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;

public class DashboardAnalysisEditTaskEventListener implements TaskEventListener {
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
    public void fail(List<TaskInfoBO> taskInfoBOList, Throwable e, long endTime) {

        foreach(taskInfoBOList, taskInfoBO -> {
            String tableId = taskInfoBO.tableId();
            // The name is resolved from the table id through the bundle's common view. The same
            // name goes into the bean and serves as the notification key.
            String tableName = taskInfoBO.updateBundle().common().getTableName(tableId);
            AnalysisEditResultBean result = new AnalysisEditResultBean();
            result.setSuccess(false);
            result.setTableName(tableName);
            result.setEndTime(endTime);
            result.setException(getException(e));
            DashboardAnalysisTableEditNotifier.INSTANCE.notify(tableName, result);
        });
    }

    /**
     * Prints the full stack trace into an in-memory buffer and returns it as a string in the
     * platform default charset. A null throwable gives null, so the bean's exception field is set
     * to null.
     */
    private String getException(Throwable e) {
        if (e == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            e.printStackTrace(new PrintStream(baos));
        } finally {
            try {
                // Closing a ByteArrayOutputStream has no effect, so toString still returns the
                // buffered trace afterwards.
                baos.close();
            } catch (IOException ex) {
            }
        }
        return baos.toString();
    }

    @Override
    public void success(List<TaskInfoBO> taskInfoBOList, long endTime) {
        foreach(taskInfoBOList, taskInfoBO -> {
            String tableId = taskInfoBO.tableId();
            String tableName = taskInfoBO.updateBundle().common().getTableName(tableId);
            AnalysisEditResultBean result = new AnalysisEditResultBean();
            result.setSuccess(true);
            result.setTableName(tableName);
            result.setEndTime(endTime);
            DashboardAnalysisTableEditNotifier.INSTANCE.notify(tableName, result);
        });
    }

    @Override
    public void after(List<TaskInfoBO> taskInfo) {

    }
}
