/*
 * Pairs a job id with the CustomJob it runs, the CustomTrigger that times it and the Job class run
 * when it fires.
 */
package com.solberix.update.impl.schedule.meta;

import com.fr.third.v2.org.quartz.Job;

/**
 * A job for the scheduler: its id, what it runs, when it fires and the scheduler's job class.
 */
public interface SchedulerJobEntity {

    String getId();

    CustomJob getCustomJob();

    CustomTrigger getCustomTrigger();

    Class<? extends Job> getJobClass();
}
