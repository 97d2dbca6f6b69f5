/*
 * Lazily created singleton. getInstance builds it on first use and returns the same instance
 * afterwards, and type tags it as the common queue.
 */
package com.solberix.update.core.impl.schedule.queue;

import com.solberix.update.core.impl.schedule.queue.thread.ExecutorServiceFactory;

/**
 * The common update queue: every task not sent to the fast queue. Same shape as FastQueueManager,
 * on the common task and queue pools.
 */
public class TaskQueueManager extends AbstractUpdateQueueManager {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile AbstractUpdateQueueManager instance;

    private TaskQueueManager() {
        // The hub store and the lock share one name. The common task pool runs tasks, and the
        // common queue pool is the boss group.
        super("TaskQueueManager", "TaskQueueManager", ExecutorServiceFactory.getCommonTaskExecutor(), ExecutorServiceFactory.getCommonQueueExecutor());
    }

    public static AbstractUpdateQueueManager getInstance() {
        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock stops two threads that both saw null from building two managers.
        if (instance == null) {
            synchronized (TaskQueueManager.class) {
                if (instance == null) {
                    instance = new TaskQueueManager();
                }
            }
        }
        return instance;
    }

    @Override
    public int type() {
        return Queue.COMMON_QUEUE_TYPE;
    }
}
