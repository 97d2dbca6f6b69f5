/*
 * Holds the record of one update run. The constructor takes the id, task name, start time and
 * trigger mode from a TriggerInfo and the caller's user data. End time, result type and the
 * expected per-kind table counts are filled in later through setters. It implements the read-only
 * UpdatePlan view, so code holding only the interface can read the values but not change them.
 * Equality and hashing cover every field, so the same plan compares differently before and after
 * its setters run.
 */
package com.solberix.update.core.manager.bean;

import com.solberix.update.core.manager.utils.UpdatePlanUtils;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.solberix.update.impl.schedule.meta.TriggerMode;
import com.solberix.update.monitor.bean.ScheduleResultType;
import com.fr.decision.base.util.UUIDUtil;
import com.fr.stable.AssistUtils;

public class DefaultUpdatePlan implements UpdatePlan {
    private static final long serialVersionUID = -4605325225905525972L;
    private String planId;
    private String taskName;
    private long startTime;
    private TriggerMode triggerMode;
    private String userID;
    private String userName;
    /**
     * Starts as PART until setResultType is called, so a plan whose result is never set reports
     * PART.
     */
    private ScheduleResultType resultType = ScheduleResultType.PART;
    private long endTime;
    /**
     * Begins with all four counters at zero; callers can raise it through the increase methods on
     * the returned object or replace it with setExpectUpdateCount.
     */
    private UpdateTaskCount expectUpdateCount = new ExceptUpdateTaskCount();

    public DefaultUpdatePlan(TriggerInfo triggerInfo,
                             String userID,
                             String userName) {
        // A new id per construction, so two plans built from the same TriggerInfo still differ in
        // equals and hashCode.
        this.planId = UUIDUtil.generate();
        this.userID = userID;
        this.userName = userName;
        this.taskName = UpdatePlanUtils.getTaskName(triggerInfo);
        // The start time is the trigger time carried by TriggerInfo, not the moment this object is
        // built.
        this.startTime = triggerInfo.getTriggerTime();
        this.triggerMode = triggerInfo.getTriggerMode();
    }

    @Override
    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    @Override
    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public TriggerMode getTriggerMode() {
        return triggerMode;
    }

    public void setTriggerMode(TriggerMode triggerMode) {
        this.triggerMode = triggerMode;
    }

    @Override
    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public UpdateTaskCount getExpectUpdateCount() {
        return expectUpdateCount;
    }

    @Override
    public ScheduleResultType getResultType() {
        return resultType;
    }

    public void setResultType(ScheduleResultType resultType) {
        this.resultType = resultType;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExpectUpdateCount(UpdateTaskCount expectUpdateCount) {
        this.expectUpdateCount = expectUpdateCount;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DefaultUpdatePlan
                && this.startTime == ((DefaultUpdatePlan) o).startTime
                && this.endTime == ((DefaultUpdatePlan) o).endTime
                && AssistUtils.equals(this.planId, ((DefaultUpdatePlan) o).planId)
                && AssistUtils.equals(this.taskName, ((DefaultUpdatePlan) o).taskName)
                && AssistUtils.equals(this.triggerMode, ((DefaultUpdatePlan) o).triggerMode)
                && AssistUtils.equals(this.userID, ((DefaultUpdatePlan) o).userID)
                && AssistUtils.equals(this.userName, ((DefaultUpdatePlan) o).userName)
                && AssistUtils.equals(this.resultType, ((DefaultUpdatePlan) o).resultType)
                && AssistUtils.equals(this.expectUpdateCount, ((DefaultUpdatePlan) o).expectUpdateCount);
    }

    /**
     * Uses the same nine fields as equals, keeping the two consistent; all of them are mutable, so
     * a plan changed while it sits in a hash-based collection is left under a stale hash.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(planId, taskName, startTime, triggerMode, userID, userName, resultType, endTime, expectUpdateCount);
    }
}
