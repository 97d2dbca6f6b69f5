/*
 * Default status() builds a new TaskEventServiceImpl on every call.
 */
package com.solberix.update.core.api;

import com.solberix.update.core.impl.TaskEventServiceImpl;

public interface UpdateFlowCell {
    default TaskEventService status() {
        return new TaskEventServiceImpl();
    }
}
