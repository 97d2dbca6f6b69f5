/*
 * Task for all tables, with id as both id and task id, a full update and no db; its constructor
 * stamps a manual GLOBALLOAD trigger with the creation time.
 */
package com.solberix.update.impl.schedule.taskinfo;

import com.fr.engine.distribute.local.scheduler.job.conf.CustomJobType;
import com.solberix.update.impl.schedule.meta.TriggerInfoBuilder;

/**
 * The update of all tables, triggered by hand unless a trigger is set.
 */
public class GlobalTaskInfo extends AbstractTaskInfo {

    private GlobalTaskInfo(String id) {
        super(id, id, FULL_UPDATE, null, TriggerInfoBuilder.manual(id, CustomJobType.GLOBALLOAD));
    }

    public static GlobalTaskInfo create(String id) {
        return new GlobalTaskInfo(id);
    }

    @Override
    public TaskType type() {
        return TaskType.GLOBAL;
    }
}
