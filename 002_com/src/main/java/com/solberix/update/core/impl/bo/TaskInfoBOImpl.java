/*
 * Extends the table task with schedule task info. The table id comes from the task info's id, and
 * two instances are equal only when they share the same task info and queue type.
 */
package com.solberix.update.core.impl.bo;

import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.impl.schedule.taskinfo.AbstractTaskInfo;
import com.solberix.update.impl.schedule.taskinfo.TaskInfo;
import com.solberix.update.impl.schedule.taskinfo.TaskType;
import com.fr.stable.AssistUtils;

public class TaskInfoBOImpl extends TaskBOImpl implements TaskInfoBO {
    private static final long serialVersionUID = 8834985918247911202L;
    private TaskInfo taskInfo;
    /**
     * Starts at 2 and is part of equals and hashCode, so it must not change while the object sits
     * in a hash-based set or map.
     */
    private int queueType = 2;

    public TaskInfoBOImpl(TaskInfo taskInfo) {
        // taskInfo must be non-null because its id is read before the field is set;
        // DefaultUpdateBO checks for null before calling this.
        super(taskInfo.getId());
        this.taskInfo = taskInfo;
    }

    @Override
    public boolean isIncreaseLoadTask() {
        // Compares the update type to the literal 2, while isFullLoadTask compares it to the
        // FULL_UPDATE constant.
        return taskInfo.getUpdateType() == 2;
    }

    @Override
    public boolean isFullLoadTask() {
        return taskInfo.getUpdateType() == AbstractTaskInfo.FULL_UPDATE;
    }

    @Override
    public String dbName() {
        return taskInfo.getDb();
    }

    @Override
    public TaskInfo taskInfo() {
        return taskInfo;
    }

    @Override
    public boolean isExecute() {
        // Only TABLE, RELATION and DELETE task types count as executable.
        return taskInfo().type() == TaskType.TABLE || taskInfo().type() == TaskType.RELATION || taskInfo().type() == TaskType.DELETE;
    }

    @Override
    public void setQueueType(int type) {
        this.queueType = type;
    }

    @Override
    public boolean equals(Object o) {
        // Ignores the inherited table id and cached entry info, so equal task infos with different
        // queue types are unequal.
        return o instanceof TaskInfoBOImpl && AssistUtils.equals(queueType, ((TaskInfoBOImpl) o).queueType)
                && AssistUtils.equals(taskInfo, ((TaskInfoBOImpl) o).taskInfo);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(taskInfo, queueType);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
