/*
 * Shared base for priority elements that wraps one task and bases equals and hashCode on that task
 * alone, so elements built over equal tasks are interchangeable in sets and maps. Subclasses fill
 * the directBaseTable field lazily.
 */
package com.solberix.update.core.load.element;

import com.solberix.update.core.api.bo.TaskInfoBO;
import com.fr.stable.AssistUtils;

import java.util.Set;

public abstract class AbstractPriorityElement implements PriorityElement {
    protected TaskInfoBO taskInfo;
    protected Set<String> directBaseTable;

    public AbstractPriorityElement(TaskInfoBO taskInfo) {
        this.taskInfo = taskInfo;
    }

    @Override
    public TaskInfoBO getTaskInfo() {
        return taskInfo;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AbstractPriorityElement && AssistUtils.equals(taskInfo, ((AbstractPriorityElement) o).taskInfo);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(taskInfo);
    }
}
