/*
 * Handles a single table load. Each execute builds the child task infos from the table task info,
 * logs them and commits them through the base commit, without the license check that the global
 * wrap adds.
 */
package com.solberix.update.core.impl.task.wrap.job;

import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.task.wrap.taskinfo.TableTaskInfoWrap;
import com.solberix.update.core.impl.utils.UpdatePrintUtils;
import com.solberix.update.impl.schedule.taskinfo.TableTaskInfo;
import com.fr.engine.distribute.local.scheduler.job.TableLoadJob;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Optional;

public class TableLoadJobWrap extends CustomJobWrap {
    private TableTaskInfo taskInfo;

    /**
     * Trigger info and task id come from the job's task info, which is also kept to build the
     * children.
     */
    public TableLoadJobWrap(TableLoadJob job, String userId, String userName) {
        super(job.getTaskInfo().getTriggerInfo(), job.getTaskInfo().getTaskId(), userId, userName);
        this.taskInfo = job.getTaskInfo();
    }

    @Override
    protected Optional<String> executeJob() {
        FineLoggerFactory.getLogger().info("Table Load");
        // Not cached: the list is rebuilt on each call.
        List<TaskInfoBO> childTaskInfos = new TableTaskInfoWrap(taskInfo).createChildTaskInfos();
        FineLoggerFactory.getLogger().info("Table Load: {}", UpdatePrintUtils.createForTaskInfoBO(childTaskInfos));
        return commitTableTask(childTaskInfos);
    }
}
