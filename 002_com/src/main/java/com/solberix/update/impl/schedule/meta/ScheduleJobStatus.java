/*
 * Each state carries an int code from 1 to 3, read through getType.
 */
package com.solberix.update.impl.schedule.meta;

/**
 * State of a scheduled update job.
 */
public enum ScheduleJobStatus {
    RUNNING(1),
    PAUSED(2),
    STOPPED(3);

    private final int type;

    ScheduleJobStatus(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
