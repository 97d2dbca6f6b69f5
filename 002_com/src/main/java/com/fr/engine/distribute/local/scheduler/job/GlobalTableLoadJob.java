/*
 * A custom job for a global load. It wraps one GlobalTaskInfo, reports its type as GLOBALLOAD and
 * hands itself to a visitor. Trigger details are written into the wrapped task info rather than
 * kept on the job.
 */
package com.fr.engine.distribute.local.scheduler.job;

import com.fr.engine.distribute.local.scheduler.job.conf.CustomJobType;
import com.solberix.update.impl.schedule.meta.CustomJob;
import com.solberix.update.impl.schedule.meta.CustomJobVisitor;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.solberix.update.impl.schedule.taskinfo.GlobalTaskInfo;

/**
 * An update job that loads every table, described by its task information.
 */
public class GlobalTableLoadJob implements CustomJob {

    private final GlobalTaskInfo taskInfo;

    private GlobalTableLoadJob(GlobalTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public static GlobalTableLoadJob create(GlobalTaskInfo taskInfo) {
        return new GlobalTableLoadJob(taskInfo);
    }

    @Override
    public GlobalTaskInfo getTaskInfo() {
        return taskInfo;
    }

    /**
     * Records how this run was triggered in the task information.
     */
    @Override
    public void setTriggerInfo(TriggerInfo triggerInfo) {
        // The task info is changed in place, so every holder of that same task info sees the new
        // trigger.
        taskInfo.setTriggerInfo(triggerInfo);
    }

    @Override
    public CustomJobType type() {
        return CustomJobType.GLOBALLOAD;
    }

    @Override
    public <T> T accept(CustomJobVisitor<T> visitor) {
        // Calls the visitor's overload for this class, so the visitor chooses its handling by job
        // class without a type check.
        return visitor.visit(this);
    }
}
