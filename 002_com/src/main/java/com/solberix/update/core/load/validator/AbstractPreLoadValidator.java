/*
 * Base for pre-load validators: holds the shared LoadOutputMeta where load results are collected,
 * and the task event listeners fetched from UpdateCoreService when the validator is built.
 * Subclasses record outcomes through addLoadResult, or through addFailLoadResult, which also
 * reports the failure to the listeners.
 */
package com.solberix.update.core.load.validator;

import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.impl.task.meta.LoadOutputMeta;
import com.solberix.update.core.impl.task.meta.LoadResult;
import com.solberix.update.core.taskevent.api.TaskEventListener;

import java.util.List;
import java.util.function.Consumer;

public abstract class AbstractPreLoadValidator implements PreLoadValidator {
    private List<TaskEventListener> taskEventListenerList = UpdateCoreService.status().allListener();
    protected LoadOutputMeta loadOutputMeta;

    public AbstractPreLoadValidator(LoadOutputMeta loadOutputMeta) {
        this.loadOutputMeta = loadOutputMeta;
    }

    protected void triggerListener(Consumer<TaskEventListener> consumer) {
        taskEventListenerList.forEach(consumer);
    }

    protected void addFailLoadResult(LoadResult loadResult){
        addLoadResult(loadResult);
        // The result is stored before any listener fires; each listener gets the task, the
        // signal's throwable and its end time.
        triggerListener(taskEventListener -> taskEventListener.fail(loadResult.getTaskInfo(),loadResult.getLoadSignal().getThrowable(),loadResult.getLoadSignal().getEndTime()));
    }
    protected void addLoadResult(LoadResult loadResult){
        loadOutputMeta.addResult(loadResult);
    }
}
