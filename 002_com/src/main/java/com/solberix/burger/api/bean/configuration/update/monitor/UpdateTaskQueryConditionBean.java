/*
 * Holds nine filter values: a name string, four long bounds and four sets of integer or string
 * codes. Callers fill it through setters. equals and hashCode both use all nine fields, so two
 * conditions with the same values compare as equal and use the same hash inputs. clone builds a
 * new instance field by field, and toString delegates to AssistUtils.
 */
package com.solberix.burger.api.bean.configuration.update.monitor;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.HashSet;
import java.util.Set;

public class UpdateTaskQueryConditionBean implements Bean {
    private static final long serialVersionUID = -8615679509605335613L;

    private String taskName;

    private long taskStartFrom;

    private long taskStartTo;

    private long taskEndFrom;

    private long taskEndTo;

    /**
     * Each set field starts as an empty HashSet, so a fresh bean returns non-null sets. The
     * setters below can still replace a set with null.
     */
    private Set<Integer> triggerTypes = new HashSet<Integer>();

    private Set<String> roleNames = new HashSet<String>();

    private Set<Integer> taskStatusList = new HashSet<Integer>();

    private Set<Integer> resultTypes = new HashSet<Integer>();

    public UpdateTaskQueryConditionBean() {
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

    /**
     * Stores the caller's set reference itself, so later changes the caller makes to that set show
     * up in this bean. Each getter likewise hands out the live set, not a copy.
     */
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


    @Override
    public boolean equals(Object object) {
        // Compares the four long bounds with == first, then the name and the four sets through
        // AssistUtils.equals. Any argument that is not an UpdateTaskQueryConditionBean, null
        // included, fails the instanceof test and yields false.
        return object instanceof UpdateTaskQueryConditionBean && taskStartFrom == ((UpdateTaskQueryConditionBean) object).taskStartFrom
                && taskStartTo == ((UpdateTaskQueryConditionBean) object).taskStartTo
                && taskEndFrom == ((UpdateTaskQueryConditionBean) object).taskEndFrom
                && taskEndTo == ((UpdateTaskQueryConditionBean) object).taskEndTo
                && AssistUtils.equals(taskName, ((UpdateTaskQueryConditionBean) object).taskName)
                && AssistUtils.equals(triggerTypes, ((UpdateTaskQueryConditionBean) object).triggerTypes)
                && AssistUtils.equals(roleNames, ((UpdateTaskQueryConditionBean) object).roleNames)
                && AssistUtils.equals(taskStatusList, ((UpdateTaskQueryConditionBean) object).taskStatusList)
                && AssistUtils.equals(resultTypes, ((UpdateTaskQueryConditionBean) object).resultTypes);
    }

    @Override
    public int hashCode() {
        // Lists the same nine fields that equals compares, so adding a field to one method needs
        // the same change in the other.
        return AssistUtils.hashCode((Object) taskName, taskStartFrom, taskStartTo, taskEndFrom, taskEndTo, triggerTypes, roleNames, taskStatusList, resultTypes);
    }

    @Override
    public UpdateTaskQueryConditionBean clone() {
        // Each set is passed through BeanCloneUtils.clone before it is set on the copy, whereas
        // the name and the four longs are assigned directly. String is immutable and longs copy by
        // value, so those need no further step.
        UpdateTaskQueryConditionBean tmp = new UpdateTaskQueryConditionBean();
        tmp.setTaskName(this.taskName);
        tmp.setTaskStartFrom(this.taskStartFrom);
        tmp.setTaskStartTo(this.taskStartTo);
        tmp.setTaskEndFrom(this.taskEndFrom);
        tmp.setTaskEndTo(this.taskEndTo);
        tmp.setTriggerTypes(BeanCloneUtils.clone(this.triggerTypes));
        tmp.setRoleNames(BeanCloneUtils.clone(this.roleNames));
        tmp.setTaskStatusList(BeanCloneUtils.clone(this.taskStatusList));
        tmp.setResultTypes(BeanCloneUtils.clone(this.resultTypes));
        return tmp;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
