/*
 * Adds TaskInfoVisitor dispatch to the base task, so only table, relation and delete tasks can be
 * visited; package and global tasks stay outside it.
 */
package com.solberix.update.impl.schedule.taskinfo;

import com.solberix.update.impl.schedule.meta.TriggerInfo;

/**
 * A task that is run itself (not a job of several tasks).
 */
public abstract class AbstractExecuteTaskInfo extends AbstractTaskInfo {

    protected AbstractExecuteTaskInfo(String id, String taskId, int updateType, String db, TriggerInfo triggerInfo) {
        super(id, taskId, updateType, db, triggerInfo);
    }

    public abstract <T> T accept(TaskInfoVisitor<T> visitor);
}
