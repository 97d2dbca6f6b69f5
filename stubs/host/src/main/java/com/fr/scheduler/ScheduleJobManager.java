// Stand-in for the host platform: the platform's job scheduler, handed on to Quartz (in memory).
package com.fr.scheduler;

import com.fr.scheduler.job.JobState;
import com.fr.third.v2.org.quartz.Job;
import com.fr.third.v2.org.quartz.JobBuilder;
import com.fr.third.v2.org.quartz.JobDataMap;
import com.fr.third.v2.org.quartz.JobDetail;
import com.fr.third.v2.org.quartz.JobKey;
import com.fr.third.v2.org.quartz.Scheduler;
import com.fr.third.v2.org.quartz.SchedulerException;
import com.fr.third.v2.org.quartz.Trigger;
import com.fr.third.v2.org.quartz.impl.DirectSchedulerFactory;
import com.fr.third.v2.org.quartz.impl.matchers.GroupMatcher;
import com.fr.third.v2.org.quartz.simpl.RAMJobStore;
import com.fr.third.v2.org.quartz.simpl.SimpleThreadPool;

import java.util.Date;
import java.util.List;
import java.util.Set;

public class ScheduleJobManager {

    private static final String SCHEDULER_NAME = "FineScheduler";
    private static final int THREADS = 4;

    private static volatile ScheduleJobManager instance;

    private final Scheduler scheduler;

    private ScheduleJobManager() throws SchedulerException {
        SimpleThreadPool threadPool = new SimpleThreadPool(THREADS, Thread.NORM_PRIORITY);
        threadPool.setThreadNamePrefix(SCHEDULER_NAME);
        DirectSchedulerFactory.getInstance().createScheduler(SCHEDULER_NAME, SCHEDULER_NAME, threadPool, new RAMJobStore());
        scheduler = DirectSchedulerFactory.getInstance().getScheduler(SCHEDULER_NAME);
        scheduler.start();
    }

    public static ScheduleJobManager getInstance() {
        if (instance == null) {
            synchronized (ScheduleJobManager.class) {
                if (instance == null) {
                    try {
                        instance = new ScheduleJobManager();
                    } catch (SchedulerException e) {
                        throw new IllegalStateException(e.getMessage(), e);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Schedules the job with the trigger (replacing a job of the same name); without trigger it is only stored.
     */
    public void addJob(String name, String group, String description, Class<? extends Job> jobClass, Trigger trigger, JobDataMap data) throws SchedulerException {
        JobDetail detail = JobBuilder.newJob(jobClass).withIdentity(name, group).withDescription(description)
                .usingJobData(data == null ? new JobDataMap() : data).storeDurably(trigger == null).build();
        JobKey key = detail.getKey();
        if (scheduler.checkExists(key)) {
            scheduler.deleteJob(key);
        }
        if (trigger == null) {
            scheduler.addJob(detail, true);
        } else {
            scheduler.scheduleJob(detail, trigger.getTriggerBuilder().forJob(detail).build());
        }
    }

    public boolean removeJob(String name, String group) throws SchedulerException {
        return scheduler.deleteJob(JobKey.jobKey(name, group));
    }

    public void pauseJob(String name, String group) throws SchedulerException {
        scheduler.pauseJob(JobKey.jobKey(name, group));
    }

    public void resumeJob(String name, String group) throws SchedulerException {
        scheduler.resumeJob(JobKey.jobKey(name, group));
    }

    public Date getNextFireTime(String name, String group) throws SchedulerException {
        Trigger trigger = firstTrigger(name, group);
        return trigger == null ? null : trigger.getNextFireTime();
    }

    public Date getPreFireTime(String name, String group) throws SchedulerException {
        Trigger trigger = firstTrigger(name, group);
        return trigger == null ? null : trigger.getPreviousFireTime();
    }

    /**
     * The state of the job's trigger; NONE for a job without trigger or unknown.
     */
    public JobState getJobState(String name, String group) throws SchedulerException {
        Trigger trigger = firstTrigger(name, group);
        return trigger == null ? JobState.NONE : JobState.fromTriggerState(scheduler.getTriggerState(trigger.getKey()));
    }

    public Set<JobKey> getJobByJobGroup(String group) throws SchedulerException {
        return scheduler.getJobKeys(GroupMatcher.jobGroupEquals(group));
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    private Trigger firstTrigger(String name, String group) throws SchedulerException {
        List<? extends Trigger> triggers = scheduler.getTriggersOfJob(JobKey.jobKey(name, group));
        return triggers.isEmpty() ? null : triggers.get(0);
    }
}
