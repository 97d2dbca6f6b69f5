/*
 * Base for load tasks that sends each task lifecycle event to the registered task event listeners.
 * The listener list is read from the update core service once, when the task instance is created.
 * Every hook walks that list in order and passes each listener the task info, plus the error and
 * elapsed time for fail, or the elapsed time for success.
 */
package com.solberix.update.core.impl.task;

import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.taskevent.api.TaskEventListener;
import com.fr.log.FineLoggerFactory;

import java.util.Iterator;
import java.util.List;

public abstract class AbstractLoadTask extends AbstractTask {
    /**
     * Captured during construction, so listeners registered later are not seen by this task
     * instance.
     */
    protected List<TaskEventListener> taskEventListenerList = UpdateCoreService.status().allListener();

    /**
     * Each hook catches and logs an Exception from a listener and goes on to the next one, so a
     * failing listener neither stops the others nor reaches the task; Errors are not caught.
     */
    void beforeExecute(TaskInfoBO updateBI) {
        Iterator iterator = this.taskEventListenerList.iterator();

        while (iterator.hasNext()) {
            TaskEventListener listener = (TaskEventListener) iterator.next();

            try {
                listener.beforeExecute(updateBI);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }

    }

    void prepare(TaskInfoBO updateBI) {
        Iterator iterator = this.taskEventListenerList.iterator();

        while (iterator.hasNext()) {
            TaskEventListener listener = (TaskEventListener) iterator.next();

            try {
                listener.prepare(updateBI);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }

    }

    /**
     * The given Throwable and cost time are handed to listeners unchanged, and this method does
     * not rethrow the Throwable.
     */
    void fail(TaskInfoBO updateBI, Throwable t, long costTime) {
        Iterator iterator = this.taskEventListenerList.iterator();

        while (iterator.hasNext()) {
            TaskEventListener listener = (TaskEventListener) iterator.next();

            try {
                listener.fail(updateBI, t, costTime);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }

    }

    void success(TaskInfoBO updateBI, long costTime) {
        Iterator iterator = this.taskEventListenerList.iterator();

        while (iterator.hasNext()) {
            TaskEventListener listener = (TaskEventListener) iterator.next();

            try {
                listener.success(updateBI, costTime);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }

    }

    void after(TaskInfoBO updateBI) {
        Iterator iterator = this.taskEventListenerList.iterator();

        while (iterator.hasNext()) {
            TaskEventListener listener = (TaskEventListener) iterator.next();

            try {
                listener.after(updateBI);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }

    }

    public void cancel() {

    }
}
