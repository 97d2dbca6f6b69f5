/*
 * Groups the schedule of an update task: a start time, an end time and a frequency, each a
 * type-and-value bean, alongside a task name, an int state and an int type. equals and hashCode
 * both cover all six fields, and clone builds a new instance by assigning them, copying frequency
 * through BeanCloneUtils.cloneBean.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class UpdateTimeSetting implements Bean {

    /**
     * These three nested beans are compared through their own equals methods when two settings are
     * checked for equality.
     */
    private UpdateStartTime startTime;
    private UpdateEndTime endTime;
    private UpdateFrequency frequency;

    private String taskName;
    /**
     * state and type are plain int codes that start at 0 on a new instance; the code reading them
     * gives them meaning.
     */
    private int state;
    private int type;

    public UpdateStartTime getStartTime() {
        return startTime;
    }

    public void setStartTime(UpdateStartTime startTime) {
        this.startTime = startTime;
    }

    public UpdateEndTime getEndTime() {
        return endTime;
    }

    public void setEndTime(UpdateEndTime endTime) {
        this.endTime = endTime;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UpdateFrequency getFrequency() {
        return frequency;
    }

    public void setFrequency(UpdateFrequency frequency) {
        this.frequency = frequency;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public boolean equals(Object obj) {
        // The two int fields are compared first, then the nested beans, then the task name; a null
        // argument fails the instanceof test and returns false.
        return obj instanceof UpdateTimeSetting && AssistUtils.equals(this.state, ((UpdateTimeSetting) obj).state) &&
                AssistUtils.equals(this.type, ((UpdateTimeSetting) obj).type) &&
                AssistUtils.equals(this.startTime, ((UpdateTimeSetting) obj).startTime) &&
                AssistUtils.equals(this.endTime, ((UpdateTimeSetting) obj).endTime) &&
                AssistUtils.equals(this.frequency, ((UpdateTimeSetting) obj).frequency) &&
                AssistUtils.equals(this.taskName, ((UpdateTimeSetting) obj).taskName);
    }

    @Override
    public int hashCode() {
        // Same six fields as equals, kept in step so equal settings share a hash code.
        return AssistUtils.hashCode(startTime, endTime, frequency, taskName, state, type);
    }

    @Override
    public UpdateTimeSetting clone() {
        UpdateTimeSetting updateTimeSetting = new UpdateTimeSetting();
        updateTimeSetting.setState(this.state);
        updateTimeSetting.setType(this.type);
        updateTimeSetting.setStartTime(this.startTime);
        updateTimeSetting.setEndTime(this.endTime);
        updateTimeSetting.setFrequency(BeanCloneUtils.cloneBean(frequency));
        updateTimeSetting.setTaskName(this.taskName);
        return updateTimeSetting;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
