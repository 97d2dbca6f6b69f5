/*
 * Builds a Quartz JobDetail from a SchedulerJobEntity. The constructor captures the entity's job
 * class and a job name from QuartzJobNameCreator, which is the entity id. build() then creates a
 * DirectJobDetail carrying both.
 */
package com.solberix.update.core.quartz;

import com.solberix.update.impl.schedule.meta.SchedulerJobEntity;
import com.fr.stable.StringUtils;
import com.fr.third.v2.org.quartz.Job;
import com.fr.third.v2.org.quartz.JobDetail;

import java.io.Serializable;

public class QuartzJobDetailBuilder implements Serializable {
    private String jobName;
    private Class<? extends Job> jobClass;

    public QuartzJobDetailBuilder(SchedulerJobEntity entity) {
        init(entity);
    }

    private void init(SchedulerJobEntity entity) {
        jobName = buildJobName(entity);
        jobClass = entity.getJobClass();
    }

    public JobDetail build() {
        checkLegal();
        DirectJobDetail jobDetail = new DirectJobDetail();
        jobDetail.setJobClass(jobClass);
        jobDetail.setName(jobName);
        return jobDetail;
    }

    private String buildJobName(SchedulerJobEntity entity) {
        QuartzJobNameCreator creator = new QuartzJobNameCreator(entity);
        return creator.createQuartzJobName();
    }

    /**
     * An empty name (null or "") is replaced by a unique name and kept in the field, so later
     * builds reuse it; the job class is not checked.
     */
    private void checkLegal() {
        if (StringUtils.isEmpty(jobName)) {
            jobName = IdentifyHelper.createUniqueName(null);
        }

    }


}
