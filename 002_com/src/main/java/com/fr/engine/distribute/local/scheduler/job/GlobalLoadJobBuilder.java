/*
 * Builds a global load job around a task info created with one fixed id; each build call makes a
 * new job and a new task info.
 */
package com.fr.engine.distribute.local.scheduler.job;

import com.solberix.update.impl.schedule.taskinfo.GlobalTaskInfo;

/**
 * Builds the GlobalTableLoadJob, whose task is the global update.
 */
public class GlobalLoadJobBuilder {

    private static final String GLOBAL_TASK_ID = "__global_update__";

    public GlobalTableLoadJob build() {
        return GlobalTableLoadJob.create(GlobalTaskInfo.create(GLOBAL_TASK_ID));
    }
}
