/*
 * Provides one lazily created manager for CustomJob groups, pairing the store that keeps and
 * dispatches the jobs with the executor that runs the group loop.
 */
package com.solberix.update.core.impl.schedule.job;

import com.solberix.schedule.group.AbstractGroupManager;
import com.solberix.update.core.impl.schedule.queue.thread.ExecutorServiceFactory;
import com.solberix.update.impl.schedule.meta.CustomJob;

public class CustomJobManager extends AbstractGroupManager<CustomJob> {
    private static volatile CustomJobManager instance;


    /**
     * Double-checked locking on the volatile field means concurrent first callers construct only
     * one instance.
     */
    public static CustomJobManager getInstance() {
        if (instance == null) {
            synchronized (CustomJobManager.class) {
                if (instance == null) {
                    instance = new CustomJobManager();
                }
            }
        }
        return instance;

    }

    private CustomJobManager() {
        super(CustomJobManagerStore.getInstance(), ExecutorServiceFactory.getCustomJobLoopExecutor());
    }
}
