package com.solberix.update.impl.schedule.taskinfo;

/**
 * The update of the tables of a package.
 */
public class PackageTaskInfo extends AbstractTaskInfo {

    private PackageTaskInfo(String packageId, String taskId, int updateType, String db) {
        super(packageId, taskId, updateType, db, null);
    }

    public static PackageTaskInfo create(String packageId, String taskId, int updateType, String db) {
        return new PackageTaskInfo(packageId, taskId, updateType, db);
    }

    @Override
    public TaskType type() {
        return TaskType.PACKAGE;
    }
}
