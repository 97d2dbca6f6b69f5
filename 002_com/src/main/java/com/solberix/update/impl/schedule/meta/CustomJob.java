/*
 * Exposes the task an update job runs and its job kind, and dispatches to a CustomJobVisitor so
 * callers can branch by kind without casting.
 */
package com.solberix.update.impl.schedule.meta;

import com.fr.engine.distribute.local.scheduler.job.conf.CustomJobType;
import com.solberix.update.impl.schedule.taskinfo.TaskInfo;

/**
 * The update a scheduled job runs: its task and the kind of job.
 */
public interface CustomJob {

    TaskInfo getTaskInfo();

    /**
     * Sets what started the job on its task.
     */
    void setTriggerInfo(TriggerInfo triggerInfo);

    CustomJobType type();

    <T> T accept(CustomJobVisitor<T> visitor);
}
