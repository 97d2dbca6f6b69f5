/*
 * Priority element for a table task whose direct base tables are the task's dependOn set, read
 * lazily and cached.
 */
package com.solberix.update.core.load.element;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.utils.CollectionUtils;
import com.fr.stable.AssistUtils;

import java.util.HashSet;
import java.util.Set;

public class TablePriorityElement extends AbstractPriorityElement {

    public TablePriorityElement(TaskInfoBO taskInfo) {
        super(taskInfo);
    }

    @Override
    public Set<String> getDirectBaseTable() {
        if (CollectionUtils.isEmpty(directBaseTable)) {
            EntryInfo entryInfo = taskInfo.entryInfo();
            // A task without an entry info gets a fresh empty set and nothing is cached, so every
            // later call checks again.
            if (entryInfo == null) {
                return new HashSet<>();
            }
            // The returned reference itself is cached, so a caller that modifies the result also
            // changes what later calls return. An empty dependOn set is read again on each call.
            directBaseTable = taskInfo.dependOn();
        }
        return directBaseTable;
    }

    @Override
    public <T> T accept(PriorityElementVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(taskInfo);
    }
}
