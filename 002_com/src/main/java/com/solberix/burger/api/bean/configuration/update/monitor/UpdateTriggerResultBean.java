/*
 * Wraps a single task instance id string as a bean: equals, hashCode and clone all rest on that
 * one field, and toString delegates to AssistUtils.toString.
 */
package com.solberix.burger.api.bean.configuration.update.monitor;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class UpdateTriggerResultBean implements Bean {

    private String taskInstanceId;

    public UpdateTriggerResultBean() {
    }

    /**
     * Builds the result with its id in one step. The no-arg constructor above leaves the id null
     * until setTaskInstanceId runs.
     */
    public UpdateTriggerResultBean(String taskInstanceId) {
        this.taskInstanceId = taskInstanceId;
    }

    public String getTaskInstanceId() {
        return taskInstanceId;
    }

    public void setTaskInstanceId(String taskInstanceId) {
        this.taskInstanceId = taskInstanceId;
    }


    @Override
    public boolean equals(Object object) {
        return object instanceof UpdateTriggerResultBean && AssistUtils.equals(this.taskInstanceId, ((UpdateTriggerResultBean) object).taskInstanceId);
    }


    @Override
    public int hashCode() {
        return AssistUtils.hashCode(taskInstanceId);
    }


    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public UpdateTriggerResultBean clone() {
        UpdateTriggerResultBean tmp = new UpdateTriggerResultBean();
        tmp.setTaskInstanceId(this.taskInstanceId);
        return tmp;
    }
}
