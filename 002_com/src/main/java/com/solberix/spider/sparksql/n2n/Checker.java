package com.solberix.spider.sparksql.n2n;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Singleton holding at most one pending check per group id. All checks share a single scheduler
 * thread, so they run one at a time.
 */
public enum Checker {
    INSTANCE;

    private static final String POOL_NAME = "join-n2n-check-pool";

    private ScheduledExecutorService SERVICE = ExecutorServiceFactory.newScheduledThreadPool(1, new DefaultThreadFactory(POOL_NAME));

    private ConcurrentHashMap<String, CheckTask> checkTasks = new ConcurrentHashMap<>();

    private ConcurrentHashMap<String, ScheduledFuture<?>> futureMap = new ConcurrentHashMap<>();

    public void addTask(CheckTask checkTask) {
        // Locking on the task pairs with done(). Either done is set first and nothing is
        // scheduled, or the schedule and map entries are complete before done removes them.
        synchronized (checkTask) {
            if (!checkTask.isDone()) {
                checkTasks.put(checkTask.getGroupId(), checkTask);
                // A later add for the same group id replaces both map entries.
                futureMap.put(checkTask.getGroupId(), SERVICE.schedule(checkTask, checkTask.getDelay(), TimeUnit.SECONDS));
            }
        }
    }

    public void removeTask(String taskId) {
        checkTasks.remove(taskId);
        futureMap.remove(taskId);
    }

    /**
     * Marks the task done and waits, outside the task's lock, for its pending run. That run then
     * sees done and does not reschedule. An unknown id only clears the maps. Called on the
     * scheduler thread (a strategy stopping its own check), it does not wait: that run can only
     * end after done returns.
     */
    public void done(String id) throws ExecutionException, InterruptedException {
        CheckTask checkTask = checkTasks.remove(id);
        if (checkTask != null) {
            ScheduledFuture<?> future;
            synchronized (checkTask) {
                future = futureMap.remove(id);
                checkTask.setDone(true);
            }
            if (future != null && !Thread.currentThread().getName().startsWith(POOL_NAME + "-")) {
                future.get();
            }
        }
        removeTask(id);
    }
}
