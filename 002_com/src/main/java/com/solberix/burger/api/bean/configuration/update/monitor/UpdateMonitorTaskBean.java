/*
 * Summarizes one update task instance for a monitoring list: id, name, start and end times, and
 * int-coded state, trigger and result types. It also holds a role name and expected versus
 * finished counts for base tables, analysis tables and relations. The class only stores data and
 * does no arithmetic on the counts, so any progress figure is left to its readers. equals,
 * hashCode and clone all cover the same fourteen fields. Every field is a primitive or a String,
 * so a clone shares no mutable state with its original. UpdateMonitorTaskDataBean collects these
 * into a list with a total count.
 */
package com.solberix.burger.api.bean.configuration.update.monitor;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class UpdateMonitorTaskBean implements Bean {
    private static final long serialVersionUID = -5994360108005542961L;

    private String taskInstanceId;
    private String taskName;
    /**
     * startTime and endTime are longs with no unit or epoch fixed here; an unset time stays 0.
     */
    private long startTime;
    private long endTime;
    /**
     * state, triggerType and resultType are int codes; this class attaches no meaning to their
     * values and checks none.
     */
    private int state;
    private int triggerType;
    private int resultType;
    private String roleName;
    /**
     * 基础表总共更新数
     */
    private int baseTableExpect;
    /**
     * 基础表更新完成数
     */
    private int baseTableFinish;
    /**
     * 分析表总共更新数
     */
    private int analysisTableExpect;
    /**
     * 分析表更新完成数
     */
    private int analysisTableFinish;
    /**
     * 表间关系总共更新数
     */
    private int relationExpect;
    /**
     * 表间关系更新完成数
     */
    private int relationFinish;

    public String getTaskInstanceId() {
        return taskInstanceId;
    }

    public void setTaskInstanceId(String taskInstanceId) {
        this.taskInstanceId = taskInstanceId;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getBaseTableExpect() {
        return baseTableExpect;
    }

    public void setBaseTableExpect(int baseTableExpect) {
        this.baseTableExpect = baseTableExpect;
    }

    public int getBaseTableFinish() {
        return baseTableFinish;
    }

    public void setBaseTableFinish(int baseTableFinish) {
        this.baseTableFinish = baseTableFinish;
    }

    public int getAnalysisTableExpect() {
        return analysisTableExpect;
    }

    public void setAnalysisTableExpect(int analysisTableExpect) {
        this.analysisTableExpect = analysisTableExpect;
    }

    public int getAnalysisTableFinish() {
        return analysisTableFinish;
    }

    public void setAnalysisTableFinish(int analysisTableFinish) {
        this.analysisTableFinish = analysisTableFinish;
    }

    public int getRelationExpect() {
        return relationExpect;
    }

    public void setRelationExpect(int relationExpect) {
        this.relationExpect = relationExpect;
    }

    public int getRelationFinish() {
        return relationFinish;
    }

    public void setRelationFinish(int relationFinish) {
        this.relationFinish = relationFinish;
    }

    @Override
    public boolean equals(Object o) {
        // Every field takes part, times and counts included, so two snapshots of the same task
        // taken before and after one more table finishes are unequal.
        return o instanceof UpdateMonitorTaskBean
                && AssistUtils.equals(state, ((UpdateMonitorTaskBean) o).state)
                && AssistUtils.equals(triggerType, ((UpdateMonitorTaskBean) o).triggerType)
                && AssistUtils.equals(resultType, ((UpdateMonitorTaskBean) o).resultType)
                && AssistUtils.equals(baseTableExpect, ((UpdateMonitorTaskBean) o).baseTableExpect)
                && AssistUtils.equals(baseTableFinish, ((UpdateMonitorTaskBean) o).baseTableFinish)
                && AssistUtils.equals(analysisTableExpect, ((UpdateMonitorTaskBean) o).analysisTableExpect)
                && AssistUtils.equals(analysisTableFinish, ((UpdateMonitorTaskBean) o).analysisTableFinish)
                && AssistUtils.equals(relationExpect, ((UpdateMonitorTaskBean) o).relationExpect)
                && AssistUtils.equals(relationFinish, ((UpdateMonitorTaskBean) o).relationFinish)
                && AssistUtils.equals(taskInstanceId, ((UpdateMonitorTaskBean) o).taskInstanceId)
                && AssistUtils.equals(taskName, ((UpdateMonitorTaskBean) o).taskName)
                && AssistUtils.equals(startTime, ((UpdateMonitorTaskBean) o).startTime)
                && AssistUtils.equals(endTime, ((UpdateMonitorTaskBean) o).endTime)
                && AssistUtils.equals(roleName, ((UpdateMonitorTaskBean) o).roleName);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fourteen fields that equals compares, so equal instances always
        // produce the same hash.
        return AssistUtils.hashCode(taskInstanceId,
                taskName, startTime, endTime, state, triggerType,
                resultType, roleName, baseTableExpect, baseTableFinish,
                analysisTableExpect, analysisTableFinish, relationExpect, relationFinish);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public UpdateMonitorTaskBean clone() {
        UpdateMonitorTaskBean monitorTaskBean = new UpdateMonitorTaskBean();
        monitorTaskBean.setTaskInstanceId(taskInstanceId);
        monitorTaskBean.setTaskName(taskName);
        monitorTaskBean.setStartTime(startTime);
        monitorTaskBean.setEndTime(endTime);
        monitorTaskBean.setState(state);
        monitorTaskBean.setTriggerType(triggerType);
        monitorTaskBean.setResultType(resultType);
        monitorTaskBean.setRoleName(roleName);
        monitorTaskBean.setBaseTableExpect(baseTableExpect);
        monitorTaskBean.setBaseTableFinish(baseTableFinish);
        monitorTaskBean.setAnalysisTableExpect(analysisTableExpect);
        monitorTaskBean.setAnalysisTableFinish(analysisTableFinish);
        monitorTaskBean.setRelationExpect(relationExpect);
        monitorTaskBean.setRelationFinish(relationFinish);
        return monitorTaskBean;
    }
}
