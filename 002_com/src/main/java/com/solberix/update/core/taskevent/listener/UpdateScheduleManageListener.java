/*
 * Relays each task lifecycle event to the UpdateScheduleManager singleton, but only for tasks
 * whose type is not DELETE. Every callback wraps the matching manager call in a Consumer and
 * passes it, with the batch, to runExcludeDeleteTask. That method filters the batch and runs the
 * consumer only if tasks remain. The after event does nothing.
 */
package com.solberix.update.core.taskevent.listener;

import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.manager.manager.UpdateScheduleManager;
import com.solberix.update.core.taskevent.api.TaskEventListener;
import com.solberix.update.impl.schedule.taskinfo.TaskType;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class UpdateScheduleManageListener implements TaskEventListener {
    @Override
    public void beforeExecute(List<TaskInfoBO> taskInfoBOList) {
        runExcludeDeleteTask(UpdateScheduleManager.INSTANCE::addMergeSubTask, taskInfoBOList);
    }

    @Override
    public void prepare(List<TaskInfoBO> taskInfoBOList) {
        runExcludeDeleteTask(UpdateScheduleManager.INSTANCE::updateSubTaskStatus, taskInfoBOList);
    }

    @Override
    public void ready(List<TaskInfoBO> taskInfoBOList, long endTime) {
        // The manager is given a new empty list as its third argument on every call, so no list is
        // shared between calls.
        runExcludeDeleteTask(list -> UpdateScheduleManager.INSTANCE.updateSubTaskCommit(list, endTime, new ArrayList<>()), taskInfoBOList);
    }

    @Override
    public void fail(List<TaskInfoBO> taskInfoBOList, Throwable t, long endTime) {
        // The single Throwable is wrapped in a one-element list, the form the manager's failure
        // method takes.
        runExcludeDeleteTask(list -> UpdateScheduleManager.INSTANCE.updateSubTaskFailWithException(list, endTime, Collections.singletonList(t)), taskInfoBOList);
    }

    @Override
    public void success(List<TaskInfoBO> taskInfoBOList, long endTime) {
        runExcludeDeleteTask(list -> UpdateScheduleManager.INSTANCE.updateSubTaskSuccess(list, endTime), taskInfoBOList);
    }

    /**
     * Left empty, so the after event changes nothing in the schedule manager.
     */
    @Override
    public void after(List<TaskInfoBO> taskInfoBOList) {

    }

    @Override
    public void cancel(List<TaskInfoBO> taskInfoBOList, Throwable t, long endTime) {
        runExcludeDeleteTask(list -> UpdateScheduleManager.INSTANCE.updateSubTaskCancel(list, endTime, Collections.singletonList(t)), taskInfoBOList);
    }

    private void runExcludeDeleteTask(Consumer<List<TaskInfoBO>> consumer, List<TaskInfoBO> taskInfoBOS) {
        // Filtering builds a new list and leaves the caller's list unchanged. The type is read
        // through taskInfo(), so each element must carry task info.
        List<TaskInfoBO> taskInfoBOListExcludeDelete = taskInfoBOS.stream().filter(taskInfoBO -> taskInfoBO.taskInfo().type() != TaskType.DELETE).collect(Collectors.toList());
        // If a batch holds only DELETE tasks, or is empty, the filtered list is empty and the
        // manager is not called at all.
        if (CollectionUtils.isNotEmpty(taskInfoBOListExcludeDelete)) {
            consumer.accept(taskInfoBOListExcludeDelete);
        }
    }
}
