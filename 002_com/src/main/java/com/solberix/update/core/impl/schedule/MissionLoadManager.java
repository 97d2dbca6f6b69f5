/*
 * Lazily builds the single group manager for TaskInfoBO items, backed by the
 * StatsHubGroupManagerStore singleton and the mission-load executor.
 */
package com.solberix.update.core.impl.schedule;

import com.solberix.schedule.group.AbstractGroupManager;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.schedule.queue.thread.ExecutorServiceFactory;

public class MissionLoadManager extends AbstractGroupManager<TaskInfoBO> {
    /**
     * Volatile together with the synchronized double check in getInstance ensures only one
     * instance is built and that other threads see it fully constructed.
     */
    private static volatile MissionLoadManager instance;

    public static MissionLoadManager getInstance() {
        if (instance == null) {
            synchronized (MissionLoadManager.class) {
                if (instance == null) {
                    instance = new MissionLoadManager();
                }
            }
        }
        return instance;
    }

    private MissionLoadManager() {
        super(StatsHubGroupManagerStore.getInstance(), ExecutorServiceFactory.getMissionLoadExecutor());
    }
}
