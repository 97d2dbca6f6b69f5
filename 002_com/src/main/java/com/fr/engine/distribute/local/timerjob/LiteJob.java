/*
 * Runs when Quartz fires a scheduled custom update job. It reads a definition id and a schedule id
 * from the job data map and finds the matching scheduled job entity. It then stamps that entity's
 * job with an automatic trigger record, queues the job with CustomJobManager and stores a new fire
 * time. The whole body runs between SchedulerMergeController's addScheduler and exitScheduler
 * calls, and Quartz sees any failure as a JobExecutionException.
 */
package com.fr.engine.distribute.local.timerjob;

import com.solberix.exception.IllegalArgumentEngineException;
import com.solberix.update.api.UpdateCell;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.impl.schedule.job.CustomJobManager;
import com.solberix.update.core.impl.schedule.taskmerge.SchedulerMergeController;
import com.solberix.update.impl.schedule.meta.CustomJob;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.solberix.update.impl.schedule.meta.TriggerInfoBuilder;
import com.solberix.update.impl.schedule.meta.TriggerMode;
import com.solberix.update.schedule.update.meta.BaseCustomSchedulerJobBuilder;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.cluster.core.ClusterNode;
import com.fr.common.annotations.Careful;
import com.fr.log.FineLoggerFactory;
import com.fr.scheduler.job.FineScheduleJob;
import com.fr.third.v2.org.quartz.JobExecutionContext;
import com.fr.third.v2.org.quartz.JobExecutionException;

@Careful
public class LiteJob extends FineScheduleJob {
    @Override
    public void run(JobExecutionContext context, ClusterNode clusterNode) throws Exception {
        try {
            FineLoggerFactory.getLogger().info("Quartz Trigger {}", context.getJobDetail().getKey());
            // Paired with exitScheduler in the finally block, so this entry is always left again,
            // even when a later step throws.
            SchedulerMergeController.INSTANCE.addScheduler();
            String id = (String) context.getJobDetail().getJobDataMap().get("id");
            String scheduleId = (String) context.getJobDetail().getJobDataMap().get("scheduleId");
            // Several entities can come back for one id; the first whose own id equals scheduleId
            // is taken, and no match ends the run with an IllegalArgumentEngineException naming
            // scheduleId.
            CustomSchedulerJobEntity jobEntity = UpdateCoreService.bundle().schedule().get(id).stream().filter(entity -> CompareUtils.isEqual(scheduleId, entity.getId())).findFirst().orElseThrow(() -> new IllegalArgumentEngineException(String.format("illegal schedule job,id: %s", scheduleId)));
            CustomJob job = jobEntity.getCustomJob();
            TriggerInfo triggerInfo = createTriggerInfo(context, scheduleId, job, jobEntity.getUpdateTimeSetting().getTaskName());
            job.setTriggerInfo(triggerInfo);
            CustomJobManager.getInstance().addTasks(CollectionUtils.list(job));
            // The stored fire time is the wall clock after queuing, which can lag the scheduled
            // fire time that createTriggerInfo copies from the context.
            UpdateCell.schedule().scheduleJob().updateFireTime(new BaseCustomSchedulerJobBuilder().setId(scheduleId).setJob(job).build(), System.currentTimeMillis());
        } catch (Exception e) {
            // Lookup failures and bad casts of the data map values are wrapped in the same way.
            throw new JobExecutionException(e);
        } finally {
            SchedulerMergeController.INSTANCE.exitScheduler();
        }
    }


    /**
     * The trigger takes its time from the context's scheduled fire time in milliseconds, its id
     * from the job's task info and its type from the job; it is always marked as timed and AUTO.
     */
    public TriggerInfo createTriggerInfo(JobExecutionContext context, String scheduleId, CustomJob customJob, String taskName) {
        return new TriggerInfoBuilder().setSchedulerId(scheduleId).setTriggerId(customJob.getTaskInfo().getId()).setTiming(true).setTriggerName(taskName).setTriggerTime(context.getFireTime().getTime()).setTriggerType(customJob.type()).setTriggerMode(TriggerMode.AUTO).build();
    }
}
