/*
 * For each analysis table task that fails or succeeds, broadcasts a load-finished message keyed by
 * the table's alias; the other stages do nothing. On success it also passes the task to the
 * business-table modification notifier, except for table deletion tasks.
 */
package com.solberix.update.core.taskevent.listener;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.taskevent.TableFinishMessage;
import com.solberix.update.core.taskevent.api.TaskEventListener;
import com.solberix.update.core.taskevent.notifier.AnalysisTableLoadNotifier;
import com.solberix.update.core.taskevent.notifier.FineBusinessTableModifyNotifier;
import com.solberix.update.impl.schedule.taskinfo.DeleteTaskInfo;
import com.solberix.update.impl.schedule.taskinfo.TaskInfo;
import com.fr.json.JSONObject;

import java.util.List;

public class AnalysisTableFinishEventListener implements TaskEventListener {

    /**
     * Builds a TableFinishMessage from the entry's alias and sends it, converted to a map, to the
     * load notifier under that alias. If the entry info cannot be read or is null, nothing is
     * sent.
     */
    private void sendMessage(TaskInfoBO taskInfoBO, boolean isSuccess) {
        EntryInfo entryInfo;
        try {
            entryInfo = taskInfoBO.entryInfo();
        } catch (Exception e) {
            //取不到表信息时不发送通知
            return;
        }
        if (entryInfo != null) {
            String tableName = entryInfo.getAlias();
            TableFinishMessage message = new TableFinishMessage(tableName, isSuccess);
            AnalysisTableLoadNotifier.INSTANCE.notify(tableName, JSONObject.mapFrom(message).toMap());
        }
    }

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
        // Failure messages go out for every task with the flag false, delete tasks included, since
        // only success checks the task type.
        foreach(taskInfoBOList, (taskInfoBO -> sendMessage(taskInfoBO, false)));
    }

    @Override
    public void success(List<TaskInfoBO> taskInfoBOList, long endTime) {
        foreach(taskInfoBOList, (taskInfoBO -> {
            TaskInfo taskInfo = taskInfoBO.taskInfo();
            //删除表的任务不发送通知
            if (!(taskInfo instanceof DeleteTaskInfo)) {
                sendMessage(taskInfoBO, true);
                FineBusinessTableModifyNotifier.notify(taskInfoBO);
            }
        }));
    }

    @Override
    public void after(List<TaskInfoBO> taskInfo) {

    }
}
