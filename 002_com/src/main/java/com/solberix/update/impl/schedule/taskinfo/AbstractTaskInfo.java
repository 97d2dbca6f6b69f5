/*
 * Holds the fields all tasks share; all are final except update type and trigger, which can change
 * after creation. Subclasses supply type() and pass FULL_UPDATE or their own update type to the
 * constructor.
 */
package com.solberix.update.impl.schedule.taskinfo;

import com.solberix.update.impl.schedule.meta.TriggerInfo;

import java.util.Objects;

/**
 * Base of the tasks; two tasks are equal when kind, id, task id and place match.
 */
public abstract class AbstractTaskInfo implements TaskInfo {

    /**
     * Update type code for a full update, passed by the delete, relation and global tasks and by
     * createFullLoadTaskInfo.
     */
    public static final int FULL_UPDATE = 1;

    private final String id;

    private final String taskId;

    private int updateType;

    private final String db;

    private TriggerInfo triggerInfo;

    protected AbstractTaskInfo(String id, String taskId, int updateType, String db, TriggerInfo triggerInfo) {
        this.id = id;
        this.taskId = taskId;
        this.updateType = updateType;
        this.db = db;
        this.triggerInfo = triggerInfo;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTaskId() {
        return taskId;
    }

    @Override
    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    @Override
    public String getDb() {
        return db;
    }

    @Override
    public TriggerInfo getTriggerInfo() {
        return triggerInfo;
    }

    public void setTriggerInfo(TriggerInfo triggerInfo) {
        this.triggerInfo = triggerInfo;
    }

    @Override
    public boolean equals(Object o) {
        // The exact class check makes tasks of different kinds unequal even with the same ids.
        // Update type and trigger are left out, so the same table task under another trigger
        // counts as equal.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        AbstractTaskInfo other = (AbstractTaskInfo) o;
        return Objects.equals(id, other.id)
                && Objects.equals(taskId, other.taskId) && Objects.equals(db, other.db);
    }

    @Override
    public int hashCode() {
        // Includes type(), which goes with the class check in equals, so equal tasks hash alike.
        return Objects.hash(type(), id, taskId, db);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", taskId=" + taskId + ", updateType=" + updateType + ", db=" + db + "}";
    }
}
