package com.solberix.update.schedule.api;

import com.solberix.burger.api.bean.configuration.update.setting.UpdateTimeItem;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.solberix.update.schedule.job.ScheduleJobInfoVO;

import java.util.List;
import java.util.Optional;

/**
 * Manages custom scheduler job entities and their trigger info. Per the listing contract, this
 * covers both global and package jobs, whether created automatically or manually.
 */
public interface ScheduleJobService {
    /**
     * An empty Optional means no entity has that id.
     */
    Optional<CustomSchedulerJobEntity> getScheduleJobEntityWithId(String id);

    /**
     * Return all normal status schedule jobs.
     * 1. global and package
     * 2. created by auto and manual
     *
     * @return
     */
    List<ScheduleJobInfoVO> getAllScheduleJobs();

    /**
     * Update the trigger info of CustomSchedulerJobEntity.
     *
     * @param updateTimeItem
     * @return
     */
    boolean updateScheduleTaskInfo(CustomSchedulerJobEntity userJob, UpdateTimeItem updateTimeItem);

    /**
     * Pause and delete job and trigger info.
     *
     * @param userJob
     * @return
     */
    boolean pauseScheduleJob(CustomSchedulerJobEntity userJob);

    /**
     * Resume schedule job with trigger info.
     *
     * @param userJob
     * @return
     */
    boolean resumeScheduleJob(CustomSchedulerJobEntity userJob);

    boolean deleteScheduleJob(CustomSchedulerJobEntity userJob);

    void updateFireTime(CustomSchedulerJobEntity userJob, long fireTime);

    /**
     * Trigger the schedule job for the given user.
     *
     * @param userJob
     */
    void triggerScheduleJob(CustomSchedulerJobEntity userJob, UserInfo userInfo);

    /**
     * Commits the given entities under one global id.
     */
    void commitJobEntity(String globalId, List<CustomSchedulerJobEntity> jobEntities);

    boolean deleteJobByIdWithTableOrPackage(List<String> ids);

    /**
     * Return the name of the job entity.
     *
     * @param job
     * @return
     */
    String getJobName(CustomSchedulerJobEntity job);

    /**
     * Initializes every job the service manages.
     */
    void initAllJob();
}
