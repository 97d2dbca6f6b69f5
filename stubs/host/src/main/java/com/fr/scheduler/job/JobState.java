// Stand-in for the host platform: the state of a scheduled job (of its trigger).
package com.fr.scheduler.job;

import com.fr.third.v2.org.quartz.Trigger;

public enum JobState {
    NONE, RUNNING, PAUSED, COMPLETED, ERROR, BLOCKED;

    public static JobState fromTriggerState(Trigger.TriggerState state) {
        if (state == null) {
            return NONE;
        }
        switch (state) {
            case NORMAL:
                return RUNNING;
            case PAUSED:
                return PAUSED;
            case COMPLETE:
                return COMPLETED;
            case ERROR:
                return ERROR;
            case BLOCKED:
                return BLOCKED;
            default:
                return NONE;
        }
    }
}
