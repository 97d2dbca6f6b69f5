/*
 * Serializable entry point that resolves table ids into tasks and TaskInfo records into task info,
 * one at a time or in bulk, and hands out the relation service.
 */
package com.solberix.update.core.api.bo;

import com.solberix.update.impl.schedule.taskinfo.TaskInfo;
import com.fr.third.javax.annotation.Nullable;

import java.io.Serializable;
import java.util.Collection;

public interface UpdateBO extends Serializable {

    TaskBO task(String tableId);

    /**
     * Marked nullable, so callers must check the result before using it.
     */
    @Nullable
    TaskInfoBO taskInfo(TaskInfo taskInfo);

    RelationBO relation();

    Collection<TaskBO> tasks(Collection<String> tableIds);

    Collection<TaskInfoBO> taskInfos(Collection<TaskInfo> taskInfos);
}
