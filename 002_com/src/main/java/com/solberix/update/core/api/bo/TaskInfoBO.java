/*
 * Task info that extends a task with full or incremental load flags, a DB name, an execute flag,
 * the underlying TaskInfo and a settable queue type.
 */
package com.solberix.update.core.api.bo;

import com.solberix.update.impl.schedule.taskinfo.TaskInfo;

public interface TaskInfoBO extends TaskBO {

    boolean isIncreaseLoadTask();

    boolean isFullLoadTask();

    String dbName();

    TaskInfo taskInfo();

    boolean isExecute();

    void setQueueType(int queueType);
}
