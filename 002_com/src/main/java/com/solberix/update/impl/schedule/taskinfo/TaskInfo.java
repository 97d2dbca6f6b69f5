/*
 * Read-only view of a task shared by every kind; type() tells the kinds apart, and the ones that
 * can be visited also extend AbstractExecuteTaskInfo.
 */
package com.solberix.update.impl.schedule.taskinfo;

import com.solberix.update.impl.schedule.meta.TriggerInfo;

/**
 * A task of an update: what it updates (id), the job it belongs to (task id), its kind, how it
 * updates (1 full, 2 incremental), where to, and what started it.
 */
public interface TaskInfo {

    String getId();

    String getTaskId();

    TaskType type();

    int getUpdateType();

    String getDb();

    TriggerInfo getTriggerInfo();
}
