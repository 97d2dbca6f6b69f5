/*
 * Handles a global table load. It uses the child task infos given at construction or, if that list
 * is null or empty, builds them from the global task info, then logs and commits them. The commit
 * is guarded by a spider engine license check. Without that license, the trigger is recorded as an
 * update plan instead of being committed.
 */
package com.solberix.update.core.impl.task.wrap.job;

import com.solberix.exception.NoSpiderEngineLicenseException;
import com.solberix.spider.common.api.license.SpiderLicenseCheckHelper;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.task.wrap.taskinfo.GlobalTaskInfoWrap;
import com.solberix.update.core.impl.utils.UpdatePrintUtils;
import com.solberix.update.core.manager.manager.UpdateScheduleManager;
import com.solberix.update.impl.schedule.taskinfo.GlobalTaskInfo;
import com.solberix.utils.CollectionUtils;
import com.fr.engine.distribute.local.scheduler.job.GlobalTableLoadJob;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Optional;

public class GlobalTableLoadJobWrap extends CustomJobWrap {
    private GlobalTaskInfo taskInfo;
    private List<TaskInfoBO> childTaskInfos;

    public GlobalTableLoadJobWrap(GlobalTableLoadJob job, List<TaskInfoBO> childTaskInfos, String userId, String userName) {
        super(job.getTaskInfo().getTriggerInfo(), job.getTaskInfo().getTaskId(), userId, userName);
        this.taskInfo = job.getTaskInfo();
        this.childTaskInfos = childTaskInfos;
    }

    @Override
    public Optional<String> executeJob() {
        FineLoggerFactory.getLogger().info("Global Load Trigger");
        // The built list replaces the field, so a later execute reuses it instead of building it
        // again.
        if (CollectionUtils.isEmpty(childTaskInfos)) {
            childTaskInfos = new GlobalTaskInfoWrap(taskInfo).createChildTaskInfos();
        }
        FineLoggerFactory.getLogger().info("Global Load Trigger!: {}", UpdatePrintUtils.createForTaskInfoBO(childTaskInfos));
        return commitTableTask(childTaskInfos);
    }

    @Override
    public Optional<String> commitTableTask(List<TaskInfoBO> taskInfos) {
        try {
            SpiderLicenseCheckHelper.checkSpiderEngineLicense();
        } catch (NoSpiderEngineLicenseException e) {
            // The plan is added before it is persisted, and the empty result tells the caller that
            // nothing was committed.
            UpdateScheduleManager.INSTANCE.addUpdatePlan(triggerInfo, userId, userName);
            UpdateScheduleManager.INSTANCE.persistUpdatePlan(triggerInfo);
            return Optional.empty();
        }
        return super.commitTableTask(taskInfos);
    }
}
