/*
 * Custom job for one table. It holds a TableTaskInfo, which carries the id, database and update
 * type that a builder can copy back out, and it reports TABLELOAD as its type.
 */
package com.fr.engine.distribute.local.scheduler.job;

import com.fr.engine.distribute.local.scheduler.job.conf.CustomJobType;
import com.solberix.update.impl.schedule.meta.CustomJob;
import com.solberix.update.impl.schedule.meta.CustomJobVisitor;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.solberix.update.impl.schedule.taskinfo.TableTaskInfo;

/**
 * An update job that loads one table, described by its task information.
 */
public class TableLoadJob implements CustomJob {

    private final TableTaskInfo taskInfo;

    private TableLoadJob(TableTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public static TableLoadJob create(TableTaskInfo taskInfo) {
        return new TableLoadJob(taskInfo);
    }

    @Override
    public TableTaskInfo getTaskInfo() {
        return taskInfo;
    }

    /**
     * Records how this run was triggered in the task information.
     */
    @Override
    public void setTriggerInfo(TriggerInfo triggerInfo) {
        // Replaces the trigger stored in the task info, so a job built as manual can be given
        // another trigger afterwards.
        taskInfo.setTriggerInfo(triggerInfo);
    }

    @Override
    public CustomJobType type() {
        return CustomJobType.TABLELOAD;
    }

    @Override
    public <T> T accept(CustomJobVisitor<T> visitor) {
        // The visitor's TableLoadJob overload handles this job, and its result is passed back.
        return visitor.visit(this);
    }
}
