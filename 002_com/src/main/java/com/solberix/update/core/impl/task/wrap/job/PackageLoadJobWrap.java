/*
 * Handles a package load. On each execute it builds child task infos from the package task info,
 * logs them and commits them through the base commit, without the license check that the global
 * wrap adds.
 */
package com.solberix.update.core.impl.task.wrap.job;

import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.task.wrap.taskinfo.PackageTaskInfoWrap;
import com.solberix.update.core.impl.utils.UpdatePrintUtils;
import com.solberix.update.impl.schedule.taskinfo.PackageTaskInfo;
import com.fr.engine.distribute.local.scheduler.job.PackageLoadJob;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Optional;

public class PackageLoadJobWrap extends CustomJobWrap {
    private PackageTaskInfo taskInfo;

    public PackageLoadJobWrap(PackageLoadJob job, String userId, String userName) {
        super(job.getTaskInfo().getTriggerInfo(), job.getTaskInfo().getTaskId(), userId, userName);
        this.taskInfo = job.getTaskInfo();
    }

    @Override
    public Optional<String> executeJob() {
        FineLoggerFactory.getLogger().info("Package Load");
        // Built anew on each call; nothing is cached between executes.
        List<TaskInfoBO> childTaskInfos = new PackageTaskInfoWrap(taskInfo).createChildTaskInfos();
        FineLoggerFactory.getLogger().info("Package Load Table: {}", UpdatePrintUtils.createForTaskInfoBO(childTaskInfos));
        return commitTableTask(childTaskInfos);
    }
}
