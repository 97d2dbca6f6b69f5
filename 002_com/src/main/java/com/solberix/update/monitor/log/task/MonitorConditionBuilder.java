/*
 * Turns monitor filter input into a paged QueryCondition over the stored update task records.
 * create copies a MonitorCondition into the builder: it maps each string set to enum constants,
 * and the setters turn those back into constant names. That way every filter value matches the
 * names UpdateTaskTableUtils writes into the state, triggerType and runningResult columns. Setters
 * can be chained in any order; buildQuery reads all fields at the end and adds a restriction only
 * for fields that are set.
 */
package com.solberix.update.monitor.log.task;

import com.solberix.update.impl.schedule.meta.TriggerMode;
import com.solberix.update.monitor.bean.MonitorCondition;
import com.solberix.update.monitor.bean.ScheduleResultType;
import com.solberix.update.monitor.bean.ScheduleStatus;
import com.solberix.utils.CollectionUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.condition.impl.QueryConditionImpl;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class MonitorConditionBuilder {
    private long page;
    private long pageSize;
    private String taskName;
    /**
     * A time bound of 0 means no bound, so buildQuery skips it; a real bound at epoch 0 cannot be
     * expressed.
     */
    private long taskStartFrom = 0;
    private long taskStartTo = 0;
    private long taskEndFrom = 0;
    private long taskEndTo = 0;
    /**
     * The enum-backed sets hold constant names, not enums, while roleNames and existPlans keep the
     * caller's set as given and may be null.
     */
    private Set<String> triggerTypes;
    private Set<String> roleNames;
    private Set<String> taskStatusList;
    private Set<String> resultTypes;
    private Set<String> existPlans;

    public MonitorConditionBuilder() {
    }

    public static MonitorConditionBuilder create(MonitorCondition condition) {
        // Null sets in the condition become empty sets before the enum setters run, because those
        // setters stream their argument and would throw NullPointerException on null; each string
        // goes through the enum's get lookup and is stored back by name().
        return new MonitorConditionBuilder()
                .setPageSize(condition.getPageSize())
                .setPage(condition.getPage())
                .setResultTypes(Optional.ofNullable(condition.getResultTypes())
                        .map(set -> set.stream().map(ScheduleResultType::get).collect(Collectors.toSet()))
                        .orElse(new HashSet<>()))
                .setRoleNames(condition.getRoleNames())
                .setTaskEndFrom(condition.getTaskEndFrom())
                .setTaskEndTo(condition.getTaskEndTo())
                .setTaskName(condition.getTaskName())
                .setTaskStartFrom(condition.getTaskStartFrom())
                .setTaskStartTo(condition.getTaskStartTo())
                .setTaskStatusList(Optional.ofNullable(condition.getTaskStatusList())
                        .map(set -> set.stream().map(ScheduleStatus::get).collect(Collectors.toSet()))
                        .orElse(new HashSet<>()))
                .setTriggerTypes(Optional.ofNullable(condition.getTriggerTypes())
                        .map(set -> set.stream().map(TriggerMode::get).collect(Collectors.toSet()))
                        .orElse(new HashSet<>()))
                .setExistPlans(condition.getExistPlans());
    }

    public MonitorConditionBuilder setPage(long page) {
        this.page = page;
        return this;
    }

    public MonitorConditionBuilder setPageSize(long pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public MonitorConditionBuilder setTaskName(String taskName) {
        this.taskName = taskName;
        return this;
    }

    public MonitorConditionBuilder setTaskStartFrom(long taskStartFrom) {
        this.taskStartFrom = taskStartFrom;
        return this;
    }

    public MonitorConditionBuilder setTaskStartTo(long taskStartTo) {
        this.taskStartTo = taskStartTo;
        return this;
    }

    public MonitorConditionBuilder setTaskEndFrom(long taskEndFrom) {
        this.taskEndFrom = taskEndFrom;
        return this;
    }

    public MonitorConditionBuilder setTaskEndTo(long taskEndTo) {
        this.taskEndTo = taskEndTo;
        return this;
    }

    /**
     * Precondition: the argument must not be null; an empty set stores an empty name set, which
     * adds no trigger filter.
     */
    public MonitorConditionBuilder setTriggerTypes(Set<TriggerMode> triggerTypes) {
        this.triggerTypes = triggerTypes.stream().map(TriggerMode::name).collect(Collectors.toSet());
        return this;
    }

    public MonitorConditionBuilder setRoleNames(Set<String> roleNames) {
        this.roleNames = roleNames;
        return this;
    }

    public MonitorConditionBuilder setTaskStatusList(Set<ScheduleStatus> taskStatusList) {
        this.taskStatusList = taskStatusList.stream().map(ScheduleStatus::name).collect(Collectors.toSet());
        return this;
    }

    public MonitorConditionBuilder setResultTypes(Set<ScheduleResultType> resultTypes) {
        this.resultTypes = resultTypes.stream().map(ScheduleResultType::name).collect(Collectors.toSet());
        return this;
    }

    public MonitorConditionBuilder setExistPlans(Set<String> existPlans) {
        this.existPlans = existPlans;
        return this;
    }

    public QueryCondition buildQuery() {
        QueryCondition condition = new QueryConditionImpl();
        // existPlans drives both the offset and a notIn filter, so a null or empty set leaves the
        // plain (page - 1) * pageSize offset.
        int existSize = CollectionUtils.isEmpty(existPlans) ? 0 : existPlans.size();
        // The offset is lowered by the number of excluded plans and clamped at zero: page 3,
        // pageSize 10 and 4 existing plans give skip 16 and count 10, while page 1 gives -4,
        // clamped to 0, as does page 0.
        condition.skip(Math.max((page - 1) * pageSize - existSize, 0)).count(pageSize)
                .addSort("startTime", true);
        // Task name is matched with like rather than equality.
        if (StringUtils.isNotEmpty(taskName)) {
            condition.addRestriction(RestrictionFactory.like("taskName", taskName));
        }
        if (taskStartFrom != 0) {
            condition.addRestriction(RestrictionFactory.gte("startTime", taskStartFrom));
        }
        if (taskStartTo != 0) {
            condition.addRestriction(RestrictionFactory.lte("startTime", taskStartTo));
        }
        if (taskEndFrom != 0) {
            condition.addRestriction(RestrictionFactory.gte("endTime", taskEndFrom));
        }
        if (taskEndTo != 0) {
            condition.addRestriction(RestrictionFactory.lte("endTime", taskEndTo));
        }
        // An empty set means no filter on that column, not a match on nothing; each in restriction
        // narrows the result together with the others.
        if (CollectionUtils.isNotEmpty(triggerTypes)) {
            condition.addRestriction(RestrictionFactory.in("triggerType", triggerTypes));
        }
        if (CollectionUtils.isNotEmpty(roleNames)) {
            condition.addRestriction(RestrictionFactory.in("roleName", roleNames));
        }
        if (CollectionUtils.isNotEmpty(taskStatusList)) {
            condition.addRestriction(RestrictionFactory.in("state", taskStatusList));
        }
        if (CollectionUtils.isNotEmpty(resultTypes)) {
            condition.addRestriction(RestrictionFactory.in("runningResult", resultTypes));
        }
        // Records whose planId is already in existPlans are left out of the page.
        if (CollectionUtils.isNotEmpty(existPlans)) {
            condition.addRestriction(RestrictionFactory.notIn("planId", existPlans));
        }
        return condition;
    }
}
