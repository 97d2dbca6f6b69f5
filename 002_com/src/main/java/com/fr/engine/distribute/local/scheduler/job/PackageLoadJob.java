/*
 * Wraps a PackageTaskInfo as a custom job of type PACKAGELOAD. The static create factory is the
 * only way to build one, and the task info it receives is kept for the job's lifetime.
 */
package com.fr.engine.distribute.local.scheduler.job;

import com.fr.engine.distribute.local.scheduler.job.conf.CustomJobType;
import com.solberix.update.impl.schedule.meta.CustomJob;
import com.solberix.update.impl.schedule.meta.CustomJobVisitor;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.solberix.update.impl.schedule.taskinfo.PackageTaskInfo;

/**
 * An update job that loads the tables of one package, described by its task information.
 */
public class PackageLoadJob implements CustomJob {

    private final PackageTaskInfo taskInfo;

    private PackageLoadJob(PackageTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public static PackageLoadJob create(PackageTaskInfo taskInfo) {
        return new PackageLoadJob(taskInfo);
    }

    @Override
    public PackageTaskInfo getTaskInfo() {
        return taskInfo;
    }

    /**
     * Records how this run was triggered in the task information.
     */
    @Override
    public void setTriggerInfo(TriggerInfo triggerInfo) {
        // Writes the trigger into the task info itself, which the job shares with whoever created
        // it.
        taskInfo.setTriggerInfo(triggerInfo);
    }

    @Override
    public CustomJobType type() {
        return CustomJobType.PACKAGELOAD;
    }

    @Override
    public <T> T accept(CustomJobVisitor<T> visitor) {
        // Double dispatch: the compile-time type of this picks the visitor's PackageLoadJob
        // overload, whose result is returned.
        return visitor.visit(this);
    }
}
