/*
 * Contract for an element that exposes its task, the table names it directly depends on, and
 * visitor dispatch.
 */
package com.solberix.update.core.load.element;

import com.solberix.update.core.api.bo.TaskInfoBO;

import java.util.Set;

public interface PriorityElement {
    TaskInfoBO getTaskInfo();

    Set<String> getDirectBaseTable();
    <T> T accept(PriorityElementVisitor<T> element);
}
