package com.solberix.update.impl.schedule.taskinfo;

/**
 * The update of all tables.
 */
public class GlobalTaskInfo extends AbstractTaskInfo {

    private GlobalTaskInfo(String id) {
        super(id, id, FULL_UPDATE, null, null);
    }

    public static GlobalTaskInfo create(String id) {
        return new GlobalTaskInfo(id);
    }

    @Override
    public TaskType type() {
        return TaskType.GLOBAL;
    }
}
