/*
 * Turns scheduler job entities into Quartz job keys, job details and triggers, and drives the
 * process-wide ScheduleJobManager with them to stop, pause, resume, re-submit and query jobs. Each
 * entity-based operation derives its JobKey through QuartzJobNameCreator, while commit and
 * tranEntityToJobKey take the key from the built JobDetail instead. Commit reads the current
 * status, removes the existing job, adds the rebuilt one with its trigger and ids, and re-pauses
 * it if it was paused. Most scheduler errors are logged and swallowed, so callers get fallbacks
 * instead of exceptions: 0 for fire times, RUNNING for an unreadable status and an empty set for
 * job keys.
 */
package com.solberix.update.core.impl;

import com.solberix.update.core.api.QuartzJobService;
import com.solberix.update.core.quartz.QuartzJobDetailBuilder;
import com.solberix.update.core.quartz.QuartzJobNameCreator;
import com.solberix.update.core.quartz.QuartzTriggerBuilder;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.solberix.update.impl.schedule.meta.ScheduleJobStatus;
import com.solberix.update.impl.schedule.meta.SchedulerJobEntity;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.scheduler.ScheduleJobManager;
import com.fr.scheduler.job.JobState;
import com.fr.third.v2.org.quartz.JobDetail;
import com.fr.third.v2.org.quartz.JobKey;
import com.fr.third.v2.org.quartz.Trigger;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class QuartzJobServiceImpl implements QuartzJobService {
    private static QuartzJobServiceImpl instance;
    private ScheduleJobManager scheduleJobManager;


    /**
     * Every scheduler call in this class goes through this cached manager.
     */
    private void init() {
        this.scheduleJobManager = ScheduleJobManager.getInstance();
    }

    private QuartzJobServiceImpl() {
        init();
    }

    /**
     * Double-checked creation: the outer null test avoids locking once the instance exists, and
     * the inner test stops two threads that both passed the outer test from each constructing one.
     */
    public static QuartzJobServiceImpl getInstance() {
        if (instance == null) {
            synchronized (QuartzJobServiceImpl.class) {
                if (instance == null) {
                    instance = new QuartzJobServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void stop(SchedulerJobEntity entity) {
        try {
            // The key depends only on the entity, so stopping an entity that was never committed
            // just hits the logged error path or removes nothing.
            QuartzJobNameCreator creator = new QuartzJobNameCreator(entity);
            JobKey jobKey = creator.createJobKey();
            shutDownJob(jobKey);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    @Override
    public void commit(SchedulerJobEntity entity) {
        // The detail, trigger and status are all gathered before stop removes the job, so the
        // paused state seen here can be restored after re-submission.
        JobDetail jobDetail = buildJobDetail(entity);
        Trigger trigger = buildTrigger(entity);
        ScheduleJobStatus jobStatus = getJobStatus(jobDetail.getKey());
        //先关闭再提交
        stop(entity);
        // Without a custom trigger, buildTrigger gave null, so the job is only removed and never
        // re-added, leaving the entity unscheduled.
        if (entity.getCustomTrigger() == null) {
            return;
        }
        // The ids go into the job data map before addJob, so the scheduled job carries them from
        // its first firing.
        putParams(entity, jobDetail);
        execute(jobDetail, trigger);
        // Example: a job paused before commit is removed, re-added with the new trigger, then
        // paused again here, so editing it does not silently resume it.
        if (jobStatus == ScheduleJobStatus.PAUSED) {
            pause(entity);
        }
    }

    @Override
    public long getNextFireTime(SchedulerJobEntity entity) {
        try {
            QuartzJobNameCreator creator = new QuartzJobNameCreator(entity);
            JobKey jobKey = creator.createJobKey();
            // Returns epoch milliseconds, or 0 when the scheduler has no next fire time or the
            // lookup throws; failures here are not logged.
            Date nextFireTime = scheduleJobManager.getNextFireTime(jobKey.getName(), jobKey.getGroup());
            return NullUtils.isNull(nextFireTime) ? 0L : nextFireTime.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public long getPreFireTime(SchedulerJobEntity entity) {
        try {
            QuartzJobNameCreator creator = new QuartzJobNameCreator(entity);
            JobKey jobKey = creator.createJobKey();
            // Same contract as getNextFireTime but for the last fire time: 0 when absent or on any
            // exception.
            Date nextFireTime = scheduleJobManager.getPreFireTime(jobKey.getName(), jobKey.getGroup());
            return NullUtils.isNull(nextFireTime) ? 0L : nextFireTime.getTime();
        } catch (Exception e) {
            return 0;
        }
    }


    @Override
    public ScheduleJobStatus getScheduleJobStatus(SchedulerJobEntity entity) {
        QuartzJobNameCreator creator = new QuartzJobNameCreator(entity);
        JobKey jobKey = creator.createJobKey();
        return getJobStatus(jobKey);
    }

    /**
     * Starting from RUNNING means a failed state lookup is reported as RUNNING; COMPLETED maps to
     * STOPPED and any JobState other than RUNNING, PAUSED or COMPLETED also maps to RUNNING.
     */
    private ScheduleJobStatus getJobStatus(JobKey jobKey) {
        JobState jobState = JobState.RUNNING;
        try {
            jobState = scheduleJobManager.getJobState(jobKey.getName(), jobKey.getGroup());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        switch (jobState) {
            case RUNNING:
                return ScheduleJobStatus.RUNNING;
            case PAUSED:
                return ScheduleJobStatus.PAUSED;
            case COMPLETED:
                return ScheduleJobStatus.STOPPED;
            default:
                return ScheduleJobStatus.RUNNING;
        }
    }

    @Override
    public void refresh(SchedulerJobEntity entity) {
        // The old key may differ from the current one; a job whose old-key state maps to STOPPED
        // is left as is, otherwise the old-key job is removed and commit schedules the entity
        // under its current key.
        JobKey oldJobKey = new QuartzJobNameCreator(entity).createOldJobKey();
        ScheduleJobStatus jobStatus = getJobStatus(oldJobKey);
        if (jobStatus == ScheduleJobStatus.STOPPED) {
            return;
        }
        shutDownJob(oldJobKey);
        commit(entity);
    }

    @Override
    public Set<JobKey> getJobKeys() {
        try {
            // Only jobs in the Quartz group "DEFAULT" are listed; on error an empty mutable set
            // lets callers treat failure as no jobs.
            return scheduleJobManager.getJobByJobGroup("DEFAULT");
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e, "[QuartzJobService] getJobKeysByGroup error");
            return new HashSet<>();
        }
    }

    @Override
    public JobKey tranEntityToJobKey(CustomSchedulerJobEntity entity) {
        // The key comes from the built JobDetail, the same key execute registers the job under in
        // commit.
        return buildJobDetail(entity).getKey();
    }

    @Override
    public void removeAll(Set<JobKey> absentJobKeys) {
        try {
            // The try wraps the whole loop, so the first failing removal ends it and later keys in
            // the set are not removed; the error is only logged as a warning.
            for (JobKey jobKey : absentJobKeys) {
                scheduleJobManager.removeJob(jobKey.getName(), jobKey.getGroup());
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e, "[QuartzJobService] removeAll error");
        }
    }


    /**
     * Returns null when the entity has no custom trigger; commit returns on that same condition
     * before the trigger is used.
     */
    private Trigger buildTrigger(SchedulerJobEntity entity) {
        if (entity.getCustomTrigger() != null) {
            return new QuartzTriggerBuilder(entity).build();
        }
        return null;
    }

    private JobDetail buildJobDetail(SchedulerJobEntity entity) {
        return new QuartzJobDetailBuilder(entity).build();
    }

    private void execute(JobDetail jobDetail, Trigger trigger) {
        try {
            JobKey jobKey = jobDetail.getKey();
            // On failure the error is only logged, and because commit has already removed the
            // previous job, the entity is then left with no scheduled job.
            scheduleJobManager.addJob(jobKey.getName(), jobKey.getGroup(), jobDetail.getDescription(), jobDetail.getJobClass(), trigger, jobDetail.getJobDataMap());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    public ScheduleJobManager getScheduleJobManager() {
        return scheduleJobManager;
    }

    @Override
    public void pause(SchedulerJobEntity entity) {
        QuartzJobNameCreator creator = new QuartzJobNameCreator(entity);
        JobKey jobKey = creator.createJobKey();
        try {
            scheduleJobManager.pauseJob(jobKey.getName(), jobKey.getGroup());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }


    @Override
    public void resume(SchedulerJobEntity entity) {
        QuartzJobNameCreator creator = new QuartzJobNameCreator(entity);
        JobKey jobKey = creator.createJobKey();
        try {
            scheduleJobManager.resumeJob(jobKey.getName(), jobKey.getGroup());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    private void shutDownJob(JobKey jobKey) {
        //停止定时任务
        try {
            // Pausing first stops further firings; both calls share one try, so if pauseJob
            // throws, removeJob is skipped.
            scheduleJobManager.pauseJob(jobKey.getName(), jobKey.getGroup());
            scheduleJobManager.removeJob(jobKey.getName(), jobKey.getGroup());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    private void putParams(SchedulerJobEntity entity, JobDetail jobDetail) {
        // Runs outside any try, so a null custom job or task info makes commit throw after stop
        // has already removed the job.
        jobDetail.getJobDataMap().put("scheduleId", entity.getId());
        jobDetail.getJobDataMap().put("id", entity.getCustomJob().getTaskInfo().getId());
    }
}
