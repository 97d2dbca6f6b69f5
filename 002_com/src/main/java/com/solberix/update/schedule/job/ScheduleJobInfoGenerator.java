/*
 * Assembles a ScheduleJobInfoVO for one custom scheduler job entity in three steps. Identity and
 * timing settings come from the entity, table counts from an ExceptUpdateTaskCount, and schedule
 * status plus fire times from a QuartzJobService. The count is either computed through
 * UpdateTaskCounter or passed in by the caller. The service is resolved when the generator is
 * created and can be replaced through the setter.
 */
package com.solberix.update.schedule.job;

import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.QuartzJobService;
import com.solberix.update.core.manager.bean.ExceptUpdateTaskCount;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;

public class ScheduleJobInfoGenerator {

    /**
     * Resolved once per generator instance; setQuartzJobService replaces it for all later generate
     * calls.
     */
    private QuartzJobService quartzJobService = UpdateCoreService.quartzJob();

    public ScheduleJobInfoVO generate(CustomSchedulerJobEntity customSchedulerJobEntity) {
        return generate(customSchedulerJobEntity, generateCount(customSchedulerJobEntity));
    }

    /**
     * Takes a count computed earlier, so the one-argument form's UpdateTaskCounter call is
     * skipped. The three steps write disjoint fields, so their order does not matter.
     */
    public ScheduleJobInfoVO generate(CustomSchedulerJobEntity customSchedulerJobEntity, ExceptUpdateTaskCount exceptUpdateTaskCount) {
        ScheduleJobInfoVO scheduleJobInfoVO = new ScheduleJobInfoVO();
        generateBasicInfo(scheduleJobInfoVO, customSchedulerJobEntity);
        generateTableCountInfo(scheduleJobInfoVO, exceptUpdateTaskCount);
        generateJobStatusInfo(scheduleJobInfoVO, customSchedulerJobEntity);
        return scheduleJobInfoVO;
    }

    public ExceptUpdateTaskCount generateCount(CustomSchedulerJobEntity customSchedulerJobEntity) {
        return UpdateTaskCounter.generate(customSchedulerJobEntity);
    }

    private void generateJobStatusInfo(ScheduleJobInfoVO scheduleJobInfoVO, CustomSchedulerJobEntity customSchedulerJobEntity) {
        // Status and next fire time come from the scheduler service, while the previous fire time
        // is read from the stored entity.
        scheduleJobInfoVO.setScheduleJobStatus(quartzJobService.getScheduleJobStatus(customSchedulerJobEntity));
        scheduleJobInfoVO.setNextFireTime(quartzJobService.getNextFireTime(customSchedulerJobEntity));
        scheduleJobInfoVO.setPreFireTime(customSchedulerJobEntity.getPreFireTime());
    }

    private void generateTableCountInfo(ScheduleJobInfoVO scheduleJobInfoVO, ExceptUpdateTaskCount count) {
        scheduleJobInfoVO.setBasicTableCount(count.getBaseTable());
        scheduleJobInfoVO.setAnalysisTableCount(count.getAnalysisTable());
        scheduleJobInfoVO.setRelationCount(count.getRelationTable());
    }

    private void generateBasicInfo(ScheduleJobInfoVO scheduleJobInfoVO, CustomSchedulerJobEntity customSchedulerJobEntity) {
        // The id has the "taskId|entityId" form that ScheduleJobIdCreator.parseJobId splits.
        scheduleJobInfoVO.setId(ScheduleJobIdCreator.creatJobId(customSchedulerJobEntity));
        scheduleJobInfoVO.setName(customSchedulerJobEntity.getUpdateTimeSetting().getTaskName());
        scheduleJobInfoVO.setUpdateType(customSchedulerJobEntity.getType());
        scheduleJobInfoVO.setRunFrequency(customSchedulerJobEntity.getUpdateTimeSetting().getFrequency().getType());
        scheduleJobInfoVO.setTimeItem(ScheduleJobUtils.transJobToTimeItem(customSchedulerJobEntity));
    }

    public void setQuartzJobService(QuartzJobService quartzJobService) {
        this.quartzJobService = quartzJobService;
    }
}
