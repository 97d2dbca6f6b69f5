/*
 * Holds the filter and paging values for a task-run query. MonitorTaskResultChecker reads the
 * name, the four time bounds and the four filter sets, and treats an empty name, an empty set or a
 * zero bound as no filter on that field. Because the sets start empty and the longs start at zero,
 * a freshly built condition matches every result in that checker. The checker does not read page,
 * pageSize or existPlans.
 */
package com.solberix.update.monitor.bean;

import com.fr.stable.AssistUtils;

import java.util.HashSet;
import java.util.Set;

public class MonitorCondition {
    /**
     * Stored as given; nothing here checks it against pageSize or rejects negative values.
     */
    private long page;
    private long pageSize;
    private String taskName;
    /**
     * This is the inclusive lower bound on start time for the checker, and 0 turns it off, so a
     * bound of exactly 0 cannot be expressed.
     */
    private long taskStartFrom;
    /**
     * This is the exclusive upper bound on start time, and 0 turns it off: with from 100 and to
     * 200, starts from 100 to 199 match.
     */
    private long taskStartTo;
    /**
     * Follows the same rules as the start bounds but is tested against the end time: inclusive
     * here, exclusive in taskEndTo.
     */
    private long taskEndFrom;
    private long taskEndTo;
    /**
     * Holds type codes that the checker compares with the trigger mode's getType(); an empty set
     * accepts every trigger.
     */
    private Set<Integer> triggerTypes = new HashSet<>();
    private Set<String> roleNames = new HashSet<>();
    private Set<Integer> taskStatusList = new HashSet<>();
    private Set<Integer> resultTypes = new HashSet<>();
    /**
     * Starts empty and takes part in equals and hashCode.
     */
    private Set<String> existPlans = new HashSet<>();

    public long getPage() {
        return page;
    }

    public void setPage(long page) {
        this.page = page;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public long getTaskStartFrom() {
        return taskStartFrom;
    }

    public void setTaskStartFrom(long taskStartFrom) {
        this.taskStartFrom = taskStartFrom;
    }

    public long getTaskStartTo() {
        return taskStartTo;
    }

    public void setTaskStartTo(long taskStartTo) {
        this.taskStartTo = taskStartTo;
    }

    public long getTaskEndFrom() {
        return taskEndFrom;
    }

    public void setTaskEndFrom(long taskEndFrom) {
        this.taskEndFrom = taskEndFrom;
    }

    public long getTaskEndTo() {
        return taskEndTo;
    }

    public void setTaskEndTo(long taskEndTo) {
        this.taskEndTo = taskEndTo;
    }

    public Set<Integer> getTriggerTypes() {
        return triggerTypes;
    }

    public void setTriggerTypes(Set<Integer> triggerTypes) {
        this.triggerTypes = triggerTypes;
    }

    public Set<String> getRoleNames() {
        return roleNames;
    }

    public void setRoleNames(Set<String> roleNames) {
        this.roleNames = roleNames;
    }

    public Set<Integer> getTaskStatusList() {
        return taskStatusList;
    }

    public void setTaskStatusList(Set<Integer> taskStatusList) {
        this.taskStatusList = taskStatusList;
    }

    public Set<Integer> getResultTypes() {
        return resultTypes;
    }

    public void setResultTypes(Set<Integer> resultTypes) {
        this.resultTypes = resultTypes;
    }

    public Set<String> getExistPlans() {
        return existPlans;
    }

    public void setExistPlans(Set<String> existPlans) {
        this.existPlans = existPlans;
    }

    /**
     * Compares all 12 fields, paging included, so the same filter on a different page is a
     * different condition.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof MonitorCondition
                && page == ((MonitorCondition) o).page
                && pageSize == ((MonitorCondition) o).pageSize
                && taskStartFrom == ((MonitorCondition) o).taskStartFrom
                && taskStartTo == ((MonitorCondition) o).taskStartTo
                && taskEndFrom == ((MonitorCondition) o).taskEndFrom
                && taskEndTo == ((MonitorCondition) o).taskEndTo
                && AssistUtils.equals(taskName, ((MonitorCondition) o).taskName)
                && AssistUtils.equals(triggerTypes, ((MonitorCondition) o).triggerTypes)
                && AssistUtils.equals(roleNames, ((MonitorCondition) o).roleNames)
                && AssistUtils.equals(taskStatusList, ((MonitorCondition) o).taskStatusList)
                && AssistUtils.equals(resultTypes, ((MonitorCondition) o).resultTypes)
                && AssistUtils.equals(existPlans, ((MonitorCondition) o).existPlans);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(page, pageSize, taskName, taskStartFrom, taskStartTo, taskEndFrom, taskEndTo, triggerTypes, roleNames, taskStatusList, resultTypes, existPlans);
    }
}
