/*
 * Contract for driving scheduled jobs through Quartz, keyed by SchedulerJobEntity: commit, pause,
 * resume, stop and refresh, with the previous and next fire times as long values and a status
 * query. Job keys can be listed, derived from a custom entity, and removed in bulk.
 */
package com.solberix.update.core.api;

import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.solberix.update.impl.schedule.meta.ScheduleJobStatus;
import com.solberix.update.impl.schedule.meta.SchedulerJobEntity;
import com.fr.third.v2.org.quartz.JobKey;

import java.util.Set;

public interface QuartzJobService {
    void stop(SchedulerJobEntity schedulerJob);

    void commit(SchedulerJobEntity schedulerJob);

    void resume(SchedulerJobEntity schedulerJob);

    void pause(SchedulerJobEntity schedulerJob);

    long getNextFireTime(SchedulerJobEntity schedulerJob);

    long getPreFireTime(SchedulerJobEntity schedulerJob);

    ScheduleJobStatus getScheduleJobStatus(SchedulerJobEntity schedulerJobEntity);

    void refresh(SchedulerJobEntity schedulerJob);

    Set<JobKey> getJobKeys();

    JobKey tranEntityToJobKey(CustomSchedulerJobEntity jobEntity);

    void removeAll(Set<JobKey> subTaskJobKeys);
}
