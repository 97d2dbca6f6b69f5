/*
 * After a task finishes, requests an asynchronous refresh of the cached disk space for the table
 * it loaded; the other stages do nothing. A visitor picks the action by task kind: table tasks
 * trigger the refresh and an info log, while delete and relation tasks are skipped.
 */
package com.solberix.update.core.taskevent.listener;

import com.solberix.spider.utils.FieldUtils;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.taskevent.api.TaskEventListener;
import com.solberix.update.dispatch.space.SpaceCacheManager;
import com.solberix.update.impl.schedule.taskinfo.AbstractExecuteTaskInfo;
import com.solberix.update.impl.schedule.taskinfo.DeleteTaskInfo;
import com.solberix.update.impl.schedule.taskinfo.RelationTaskInfo;
import com.solberix.update.impl.schedule.taskinfo.TableTaskInfo;
import com.solberix.update.impl.schedule.taskinfo.TaskInfoVisitor;
import com.fr.log.FineLoggerFactory;

import java.util.List;

public class DiskSpaceRefreshListener implements TaskEventListener {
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

    }

    @Override
    public void success(List<TaskInfoBO> taskInfoBOList, long endTime) {

    }

    @Override
    public void after(List<TaskInfoBO> taskInfoBOList) {
        foreach(taskInfoBOList, (taskInfoBO -> {
            // The cast expects every task reaching this listener to be an AbstractExecuteTaskInfo.
            // Any other type throws ClassCastException, which foreach catches and logs before
            // moving on to the next task.
            AbstractExecuteTaskInfo taskInfo = (AbstractExecuteTaskInfo) taskInfoBO.taskInfo();
            taskInfo.accept(new TaskInfoVisitor<Void>() {
                @Override
                public Void visit(TableTaskInfo tableTaskInfo) {
                    // The space cache is keyed by the entity alias created from the outer task's
                    // id.
                    String aliasTByEntryInfoId = FieldUtils.createEntityAlias(taskInfo.getId());

                    SpaceCacheManager.INSTANCE.updateTableSpaceAsync(aliasTByEntryInfoId);
                    FineLoggerFactory.getLogger().info("invoke update table {}[{}] disk space after table data load", taskInfoBO.transferName(), aliasTByEntryInfoId);
                    return null;
                }

                @Override
                public Void visit(DeleteTaskInfo deleteTaskInfo) {
                    return null;
                }

                @Override
                public Void visit(RelationTaskInfo relationTaskInfo) {
                    return null;
                }
            });
        }));
    }
}
