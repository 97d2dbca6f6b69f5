/*
 * Keeps, for each trigger, a cancelled flag and the futures submitted for it, so that one cancel
 * can stop them all. Futures join through addFuture. cancelTask sets the flag first, then a pooled
 * job cancels every Queue value's queue and interrupts the stored futures.
 */
package com.solberix.update.core.impl.future;

import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.update.core.impl.schedule.queue.Queue;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public enum ScheduleFutureManager {
    /**
     * 单例
     */
    INSTANCE;
    /**
     * 设置调度是否被取消
     */
    private Map<TriggerInfo, Boolean> taskMap = new ConcurrentHashMap<>();
    /**
     * 保存所有提交的future用于cancel
     */
    private Map<TriggerInfo, List<Future<?>>> futureMap = new ConcurrentHashMap<>();
    /**
     * cancel task 监听状态用
     */
    private ExecutorService service;
    {
        // Created once, together with the single enum constant. Cancel jobs run on this ten-thread
        // pool, so cancelTask returns without waiting for them.
        service = ExecutorServiceFactory.newFixedThreadPool(10, "schedule-cancel-pool");
    }

    public boolean isTaskCancel(TriggerInfo triggerInfo) {
        // A trigger that was never cancelled, or has been removed, has no entry and reads as
        // false.
        return taskMap.getOrDefault(triggerInfo, false);
    }

    synchronized public Future<Void> cancelTask(TriggerInfo triggerInfo) {
        // The flag is set under the same lock that addFuture holds. Any addFuture that runs after
        // this line cancels its future at once instead of storing it, so the list the job reads
        // stops growing.
        taskMap.put(triggerInfo, true);
        return service.submit(() -> {
            Arrays.stream(Queue.values()).forEach(queue -> queue.getQueue().cancelTask());
            FineLoggerFactory.getLogger().info("[ScheduleFuture] cancel task ");
            // Triggers with no futures yield an empty list. Passing true interrupts futures that
            // are already running.
            futureMap.getOrDefault(triggerInfo, new ArrayList<>()).forEach(future -> future.cancel(true));
            return null;
        });
    }

    synchronized public void addFuture(TriggerInfo triggerInfo, Future<?> future) {
        if (isTaskCancel(triggerInfo)) {
            FineLoggerFactory.getLogger().info("[ScheduleFuture] trigger Is cancel.");
            future.cancel(true);
            return;
        }
        FineLoggerFactory.getLogger().info("[ScheduleFuture] add future");
        List<Future<?>> futures = futureMap.getOrDefault(triggerInfo, new ArrayList<>());
        futures.add(future);
        // The list is stored on first use. A future shared by several triggers is kept in each of
        // their lists.
        futureMap.put(triggerInfo, futures);
    }

    public void clear() {
        futureMap.clear();
        taskMap.clear();
    }

    public void remove(TriggerInfo triggerInfo) {
        futureMap.remove(triggerInfo);
        taskMap.remove(triggerInfo);
    }
}
