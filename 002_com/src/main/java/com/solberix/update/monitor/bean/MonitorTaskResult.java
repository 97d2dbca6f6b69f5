/*
 * Describes one run of a scheduled update task: its plan, name, start and end times, status,
 * trigger mode, result type, the role that ran it, and an UpdateOverview. MonitorTaskResultChecker
 * tests these fields against a MonitorCondition, and UpdateTaskLogService stores and queries them.
 * Equality and hashing cover every field except taskName.
 */
package com.solberix.update.monitor.bean;

import com.solberix.update.impl.schedule.meta.TriggerMode;
import com.fr.stable.AssistUtils;

public class MonitorTaskResult {
    private String planId;

    /**
     * Matched by substring in the checker and left out of equals and hashCode, so two runs that
     * differ only in name compare equal.
     */
    private String taskName;

    /**
     * Compared by the checker against taskStartFrom, which is inclusive, and taskStartTo, which is
     * exclusive.
     */
    private long startTime;

    private long endTime;

    /**
     * The checker compares state.getType() with the condition's status set, so state must be set
     * before any check that includes taskStatusList.
     */
    private ScheduleStatus state;

    private TriggerMode triggerMode;

    private ScheduleResultType resultType;

    /**
     * Matched by exact set membership, unlike taskName.
     */
    private String roleName;

    private String roleId;

    /**
     * Starts as a new UpdateOverview, so getOverview is non-null unless setOverview(null) is
     * called.
     */
    private UpdateOverview overview = new UpdateOverview();

    public ScheduleResultType getResultType() {
        return resultType;
    }

    public void setResultType(ScheduleResultType resultType) {
        this.resultType = resultType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public ScheduleStatus getState() {
        return state;
    }

    public void setState(ScheduleStatus state) {
        this.state = state;
    }

    public TriggerMode getTriggerMode() {
        return triggerMode;
    }

    public void setTriggerMode(TriggerMode triggerMode) {
        this.triggerMode = triggerMode;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public UpdateOverview getOverview() {
        return overview;
    }

    public void setOverview(UpdateOverview overview) {
        this.overview = overview;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MonitorTaskResult
                && AssistUtils.equals(planId, ((MonitorTaskResult) o).planId)
                && AssistUtils.equals(startTime, ((MonitorTaskResult) o).startTime)
                && AssistUtils.equals(endTime, ((MonitorTaskResult) o).endTime)
                && AssistUtils.equals(state, ((MonitorTaskResult) o).state)
                && AssistUtils.equals(triggerMode, ((MonitorTaskResult) o).triggerMode)
                && AssistUtils.equals(resultType, ((MonitorTaskResult) o).resultType)
                && AssistUtils.equals(roleName, ((MonitorTaskResult) o).roleName)
                && AssistUtils.equals(roleId, ((MonitorTaskResult) o).roleId)
                && AssistUtils.equals(overview, ((MonitorTaskResult) o).overview);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(planId, startTime, endTime, state, triggerMode, resultType, roleName, roleId, overview);
    }
}
