/*
 * Contract for recording a task's Status and reading it back by table id.
 */
package com.solberix.update.core.impl.status;

import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.common.Status;

public interface TaskStatusProvider {

    void put(TaskInfoBO taskInfoBO, Status status);

    Status getStatusByTableId(String tableId);

}
