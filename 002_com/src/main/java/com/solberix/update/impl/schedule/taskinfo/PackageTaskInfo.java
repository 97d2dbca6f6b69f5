/*
 * Package task whose id is the package id and whose task id is given separately. Each one starts
 * with a manual PACKAGELOAD trigger stamped at creation, which setTriggerInfo can replace for a
 * scheduled run.
 */
package com.solberix.update.impl.schedule.taskinfo;

import com.fr.engine.distribute.local.scheduler.job.conf.CustomJobType;
import com.solberix.update.impl.schedule.meta.TriggerInfoBuilder;

/**
 * The update of the tables of a package, triggered by hand unless a trigger is set.
 */
public class PackageTaskInfo extends AbstractTaskInfo {

    private PackageTaskInfo(String packageId, String taskId, int updateType, String db) {
        super(packageId, taskId, updateType, db, TriggerInfoBuilder.manual(packageId, CustomJobType.PACKAGELOAD));
    }

    public static PackageTaskInfo create(String packageId, String taskId, int updateType, String db) {
        return new PackageTaskInfo(packageId, taskId, updateType, db);
    }

    @Override
    public TaskType type() {
        return TaskType.PACKAGE;
    }
}
