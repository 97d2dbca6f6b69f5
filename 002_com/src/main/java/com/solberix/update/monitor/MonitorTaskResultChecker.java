/*
 * Decides whether one MonitorTaskResult satisfies a MonitorCondition. Each chainable method
 * appends one predicate for a single criterion and returns the checker, so callers choose criteria
 * by chaining, as in taskName().taskStartFrom().check(). The predicates read the condition only
 * when check runs, so edits made to the condition after chaining still apply. Each criterion
 * passes when its condition value is unset, meaning an empty name or set, or a time bound of zero.
 * check joins the predicates with AND, and with no criteria chained it returns true.
 */
package com.solberix.update.monitor;

import com.solberix.update.monitor.bean.MonitorCondition;
import com.solberix.update.monitor.bean.MonitorTaskResult;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public class MonitorTaskResultChecker {
    private MonitorTaskResult taskResult;
    private MonitorCondition condition;
    /**
     * Filled by the chain methods in call order; chaining one method twice only adds a duplicate
     * test, which changes no result.
     */
    private List<Predicate<MonitorTaskResult>> predicates = new ArrayList<>();

    public MonitorTaskResultChecker(MonitorTaskResult taskResult, MonitorCondition condition) {
        this.taskResult = taskResult;
        this.condition = condition;
    }

    public MonitorTaskResultChecker taskName() {
        predicates.add(taskResult -> {
            String conditionTaskName = condition.getTaskName();
            // This is a case-sensitive substring match, not equality: a condition name of "daily"
            // accepts a task named "daily sync".
            return StringUtils.isEmpty(conditionTaskName)
                    || taskResult.getTaskName().contains(conditionTaskName);
        });
        return this;
    }

    public MonitorTaskResultChecker taskStartFrom() {
        predicates.add(taskResult -> {
            long startFrom = condition.getTaskStartFrom();
            // The lower bound is inclusive: with startFrom 100, a start time of 100 passes and 99
            // fails.
            return startFrom == 0
                    || taskResult.getStartTime() >= startFrom;
        });
        return this;
    }

    public MonitorTaskResultChecker taskStartTo() {
        predicates.add(taskResult -> {
            long startTo = condition.getTaskStartTo();
            // The upper bound is exclusive: with startTo 200, a start time of 199 passes and 200
            // fails, so a From/To pair selects the half-open range [from, to).
            return startTo == 0
                    || taskResult.getStartTime() < startTo;
        });
        return this;
    }

    public MonitorTaskResultChecker taskEndFrom() {
        predicates.add(taskResult -> {
            long endFrom = condition.getTaskEndFrom();
            return endFrom == 0
                    || taskResult.getEndTime() >= endFrom;
        });
        return this;
    }

    public MonitorTaskResultChecker taskEndTo() {
        predicates.add(taskResult -> {
            long endTo = condition.getTaskEndTo();
            return endTo == 0
                    || taskResult.getEndTime() < endTo;
        });
        return this;
    }

    public MonitorTaskResultChecker triggerTypes() {
        predicates.add(taskResult -> {
            Set<Integer> triggerTypes = condition.getTriggerTypes();
            return CollectionUtils.isEmpty(triggerTypes)
                    || triggerTypes.contains(taskResult.getTriggerMode().getType());
        });
        return this;
    }

    public MonitorTaskResultChecker roleNames() {
        predicates.add(taskResult -> {
            Set<String> roleNames = condition.getRoleNames();
            return CollectionUtils.isEmpty(roleNames)
                    || roleNames.contains(taskResult.getRoleName());
        });
        return this;
    }

    public MonitorTaskResultChecker taskStatusList() {
        predicates.add(taskResult -> {
            Set<Integer> taskStatusList = condition.getTaskStatusList();
            return CollectionUtils.isEmpty(taskStatusList)
                    || taskStatusList.contains(taskResult.getState().getType());
        });
        return this;
    }

    public MonitorTaskResultChecker resultTypes() {
        predicates.add(taskResult -> {
            Set<Integer> resultTypes = condition.getResultTypes();
            return CollectionUtils.isEmpty(resultTypes)
                    || resultTypes.contains(taskResult.getResultType().getType());
        });
        return this;
    }

    public boolean check() {
        return predicates.stream().allMatch(predicate -> predicate.test(taskResult));
    }
}
