/*
 * Persistence entity mapped to fine_update_task, with one column per field named by its Column
 * annotation. Plain getters and setters carry the columns, while getOverview and setOverview
 * convert between an UpdateOverview and the JSON text in extra1 through the shared mapper that
 * leaves out null fields. The time column is stamped when the object is constructed unless setTime
 * replaces it.
 */
package com.solberix.update.monitor.log.task;

import com.fr.third.fasterxml.jackson.core.JsonProcessingException;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Table;
import com.solberix.foundation.api.bean.BeanHelper;
import com.solberix.update.monitor.bean.UpdateOverview;

import java.io.IOException;

/**
 * A finished update task as kept in the platform's metric store. The overview of the task is kept
 * as JSON text in extra1.
 */
@Entity
@Table(name = "fine_update_task")
public class UpdateTaskTable {

    @Column(name = "planId")
    private String planId;

    @Column(name = "taskName")
    private String taskName;

    /**
     * Boxed Long, so the column can hold null as well as a time.
     */
    @Column(name = "startTime")
    private Long startTime;

    @Column(name = "endTime")
    private Long endTime;

    @Column(name = "state")
    private String state;

    @Column(name = "triggerType")
    private String triggerType;

    @Column(name = "runningResult")
    private String runningResult;

    @Column(name = "roleId")
    private String roleId;

    @Column(name = "roleName")
    private String roleName;

    /**
     * Holds the JSON of the UpdateOverview written by setOverview; setting it directly bypasses
     * that conversion, and getOverview then parses whatever text it holds.
     */
    @Column(name = "extra1", precision = 10000)
    private String extra1;

    @Column(name = "extra2")
    private String extra2;

    @Column(name = "extra3")
    private String extra3;

    /**
     * When the row was made.
     */
    @Column(name = "time")
    private Long time = System.currentTimeMillis();

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    public String getRunningResult() {
        return runningResult;
    }

    public void setRunningResult(String runningResult) {
        this.runningResult = runningResult;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    public Long getTime() {
        return time;
    }

    /**
     * Overwrites the value stamped at construction.
     */
    public void setTime(Long time) {
        this.time = time;
    }

    /**
     * @return the overview read from extra1, or null when there is none
     */
    public UpdateOverview getOverview() throws IOException {
        // A null extra1 gives null without parsing; any other text goes to the mapper, so text
        // that is not valid JSON for UpdateOverview raises the IOException.
        return extra1 == null ? null : BeanHelper.excludeNullMapper().readValue(extra1, UpdateOverview.class);
    }

    public void setOverview(UpdateOverview overview) throws JsonProcessingException {
        // A null overview clears extra1; otherwise the mapper writes it as JSON without its null
        // fields, so those fields take UpdateOverview's own defaults when read back.
        this.extra1 = overview == null ? null : BeanHelper.excludeNullMapper().writeValueAsString(overview);
    }
}
