/*
 * Derives Quartz job and trigger names and keys from a SchedulerJobEntity, reading the entity on
 * every call rather than caching anything. Current job keys use the entity id in the fixed DEFAULT
 * group. Trigger keys join the custom trigger name with the task's update type inside the
 * trigger's group id. The old-name methods rebuild names in the task-info-id-plus-trigger-name
 * form that QuartzJobNameParser takes apart.
 */
package com.solberix.update.core.quartz;

import com.solberix.update.impl.schedule.meta.SchedulerJobEntity;
import com.fr.third.v2.org.quartz.JobKey;
import com.fr.third.v2.org.quartz.TriggerKey;

public class QuartzJobNameCreator {
    public static final String DEFAULT_JOB_GROUP_NAME = "DEFAULT";
    private SchedulerJobEntity schedulerJobEntity;

    public QuartzJobNameCreator(SchedulerJobEntity schedulerJobEntity) {
        this.schedulerJobEntity = schedulerJobEntity;
    }

    /**
     * Older job name made of the task info id, the trigger name, then the update type; e.g. id
     * "abc", trigger "t1" and type 2 give "abct12".
     */
    private String createOldQuartzJobNameV1() {

        StringBuilder sb = new StringBuilder();
        sb.append(schedulerJobEntity.getCustomJob().getTaskInfo().getId());
        sb.append(createTriggerName());
        return sb.toString();
    }

    public String createQuartzJobName() {
        return schedulerJobEntity.getId();
    }

    /**
     * Same as the V1 form but without the update type, so the same example gives "abct1".
     */
    public String createOldQuartzJobName() {

        StringBuilder sb = new StringBuilder();
        sb.append(schedulerJobEntity.getCustomJob().getTaskInfo().getId());
        sb.append(createOldQuartzTriggerName());
        return sb.toString();
    }

    private String createTriggerName() {
        StringBuilder sb = new StringBuilder();
        sb.append(schedulerJobEntity.getCustomTrigger().getTriggerName());
        sb.append(schedulerJobEntity.getCustomJob().getTaskInfo().getUpdateType());
        return sb.toString();
    }

    public String createOldQuartzTriggerName() {
        return schedulerJobEntity.getCustomTrigger().getTriggerName();
    }

    public TriggerKey createTriggerKey() {
        return new TriggerKey(createTriggerName(), getGroupName());
    }

    public String getGroupName() {
        return schedulerJobEntity.getCustomTrigger().getGroupId();
    }

    public JobKey createJobKey() {
        return new JobKey(createQuartzJobName(), getDefaultJobGroupName());
    }

    public JobKey createOldJobKey() {
        return new JobKey(createOldQuartzJobNameV1(), getDefaultJobGroupName());

    }

    public String getDefaultJobGroupName() {
        return DEFAULT_JOB_GROUP_NAME;
    }


}
