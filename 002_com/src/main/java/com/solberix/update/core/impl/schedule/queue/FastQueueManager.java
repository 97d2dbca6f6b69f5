/*
 * Provides the single fast update queue, whose task store and lock are both named
 * "FastQueueManager" and which runs on the fast task and fast queue executors from
 * ExecutorServiceFactory.
 */
package com.solberix.update.core.impl.schedule.queue;

import com.solberix.update.core.impl.schedule.queue.thread.ExecutorServiceFactory;

public class FastQueueManager  extends AbstractUpdateQueueManager {
    private static volatile AbstractUpdateQueueManager instance;

    private FastQueueManager() {
        super("FastQueueManager","FastQueueManager", ExecutorServiceFactory.getFastTaskExecutor(),ExecutorServiceFactory.getFastQueueExecutor());

    }

    /**
     * Double-checked locking on the volatile field creates at most one instance even when several
     * threads call first at once.
     */
    public static AbstractUpdateQueueManager  getInstance() {
        if (instance == null) {
            synchronized (FastQueueManager.class) {
                if (instance == null) {
                    instance = new FastQueueManager();
                }
            }
        }
        return instance;

    }

    @Override
    public int type() {
        return Queue.FAST_QUEUE_TYPE;
    }
}
