/*
 * Carries the details of one failed update to the notice handler: the trigger kind code, whether
 * the run was scheduled, the formatted start time and the display name. It is a mutable bean
 * filled through setters. Equality and hashing use all four fields, so two messages with identical
 * values count as the same key in sets or maps.
 */
package com.solberix.update.core.impl.task.message;

import com.fr.stable.AssistUtils;

/**
 * 更新失败消息
 *
 */
public class UpdateFailMessage {
    /**
     * 更新方式
     * TABLE 1, PACKAGE 2, GLOBAL 3
     */
    private int updateType;
    /**
     * 定时更新还是手动更新
     */
    private boolean timing;
    /**
     * 时间
     */
    private String startTime;
    /**
     * 名称
     * 全局更新
     * tableName更新
     * packageName下任务全部更新
     */
    private String taskName;

    public boolean isTiming() {
        return timing;
    }

    public void setTiming(boolean timing) {
        this.timing = timing;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    @Override
    public boolean equals(Object other) {
        // Any object that is not an UpdateFailMessage, including null, fails the instanceof check,
        // and the method returns false.
        return other instanceof UpdateFailMessage
                && AssistUtils.equals(this.updateType, ((UpdateFailMessage) other).updateType)
                && AssistUtils.equals(this.timing, ((UpdateFailMessage) other).timing)
                && AssistUtils.equals(this.startTime, ((UpdateFailMessage) other).startTime)
                && AssistUtils.equals(this.taskName, ((UpdateFailMessage) other).taskName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(updateType, timing, startTime, taskName);
    }

    /**
     * Builds a fresh instance through the setters instead of calling super.clone, so the class
     * works without implementing Cloneable.
     */
    @Override
    public UpdateFailMessage clone() {
        UpdateFailMessage bean = new UpdateFailMessage();
        bean.setStartTime(this.startTime);
        bean.setTaskName(this.taskName);
        bean.setTiming(this.timing);
        bean.setUpdateType(this.updateType);
        return bean;
    }

    @Override
    public String toString() {
        // This string form is what the notice handler writes to its log.
        return AssistUtils.toString(this);
    }
}
