/*
 * Describes one group of load tasks: the task infos to run together plus a CorrelationInfo naming
 * related table IDs. Raw TaskInfo values are converted to TaskInfoBO through the update bundle's
 * bo factory, both in the list constructor and in the TaskInfo overload of addTaskTables. Equality
 * and hashing use the task list and correlation info only, so groupInfoSource, which records which
 * machine built the group and when, never affects comparison.
 */
package com.solberix.update.core.impl.group.meta;

import com.solberix.update.core.api.bo.TaskBO;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.api.bundle.BundleProvider;
import com.solberix.update.impl.schedule.taskinfo.TaskInfo;
import com.fr.stable.AssistUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class GroupInfo implements Serializable, BundleProvider {

    private static final long serialVersionUID = -8343672953286138896L;

    private List<TaskInfoBO> taskTables = new ArrayList<>();

    private CorrelationInfo correlationInfo;

    private GroupInfoSource groupInfoSource;

    public List<TaskInfoBO> getTaskTables() {
        return taskTables;
    }

    public CorrelationInfo getCorrelationInfo() {
        return correlationInfo;
    }

    public void addTaskTables(TaskInfoBO taskInfo) {
        taskTables.add(taskInfo);
    }

    /**
     * Resolves each related table ID to a TaskBO through the bundle, collecting into a set so
     * duplicate results collapse; after the no-arg constructor correlationInfo is null and this
     * throws NullPointerException.
     */
    public Set<TaskBO> getCorrelationTablesBO(){
        return correlationInfo.getRelatedTables().stream().map(tableId -> updateBundle().bo().task(tableId)).collect(Collectors.toSet());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof GroupInfo &&
                AssistUtils.equals(taskTables, ((GroupInfo) obj).taskTables) &&
                AssistUtils.equals(correlationInfo, ((GroupInfo) obj).correlationInfo);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(taskTables, correlationInfo);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Leaves correlationInfo and groupInfoSource null and starts with an empty mutable task list.
     */
    public GroupInfo() {
    }

    public GroupInfo(List<TaskInfo> taskTables, CorrelationInfo correlationInfo) {
        this.taskTables = taskTables.stream().map(this::transfer).collect(Collectors.toList());
        this.correlationInfo = correlationInfo;
        this.groupInfoSource = new GroupInfoSource();
    }

    public void addTaskTables(TaskInfo taskInfo) {
        taskTables.add(transfer(taskInfo));
    }

    public GroupInfo(CorrelationInfo correlationInfo, List<TaskInfoBO> taskTables) {
        this.taskTables = taskTables;
        this.correlationInfo = correlationInfo;
        this.groupInfoSource = new GroupInfoSource();
    }

    private TaskInfoBO transfer(TaskInfo taskInfo) {
        return updateBundle().bo().taskInfo(taskInfo);
    }
}
