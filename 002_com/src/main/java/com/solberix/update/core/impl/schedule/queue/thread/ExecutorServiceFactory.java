/*
 * Creates the named executors used by the update scheduler: some pools have constant sizes, while
 * the rest derive from a total thread count picked by the strategy whose name matches the system
 * config. The total is cached in poolSize and the base-table share in baseThreadSize, so every
 * pool built after the first sizing call sees the same numbers. Load and schedule pools get what
 * is left after the base-table share. Each getter builds a new executor per call, and clear drops
 * both caches so the next sizing call reads the config again.
 */
package com.solberix.update.core.impl.schedule.queue.thread;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.config.SystemConfigManager;
import com.solberix.update.core.impl.schedule.queue.thread.strategy.DynamicThreadPoolStrategy;
import com.solberix.update.core.impl.schedule.queue.thread.strategy.StaticThreadPoolStrategy;
import com.solberix.update.core.impl.schedule.queue.thread.strategy.ThreadPoolStrategy;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

public class ExecutorServiceFactory {
    private static final String FAST_TASK_NAME = "FastTaskManager";
    private static final String COMMON_TASK_NAME = "TaskManager";
    private static final String LOAD_POOL_NAME = "table-load-pool";
    private static final String BASE_TABLE_LOAD_POOL_NAME = "baseTable-load-pool";
    private static final String SCHEDULE_POOL_NAME = "table-schedule-pool";
    private static final String SCHEDULE_CHECK_NAME = "table-schedule-check-pool";
    private static final String BASE_TABLE_SCHEDULE_POOL_NAME = "baseTable-schedule-pool";
    private static final String NOTIFY_POOL_NAME = "result-notify-pool";
    private static final String CANCEL_TASK_POOL_NAME = "cancel-task-pool";
    private static final String MISS_LOAD_POOL_NAME = "mission-load-pool";
    public static final String FAST_QUEUE_POOL_NAME = "FastQueueManager";
    public static final String COMMON_QUEUE_POOL_NAME = "TaskQueueManager";
    public static final String CUSTOM_JOB_POOL_NAME = "custom-job-pool";
    public static final String CUSTOM_JOB_SUBMIT_POOL_NAME = "custom-job-submit-pool";

    /**
     * Candidates for findStrategy, filled by the static block below when the class loads, before
     * any sizing method can run.
     */
    private static List<ThreadPoolStrategy> strategies = new ArrayList<>();

    static {
        strategies.add(new DynamicThreadPoolStrategy());
        strategies.add(new StaticThreadPoolStrategy());
    }

    /**
     * Total thread count, null until getThreadSize first runs and then reused until clear.
     */
    private static Integer poolSize;

    /**
     * Base-table share of poolSize, cached the same way and also reset by clear.
     */
    private static Integer baseThreadSize;

    /**
     * Percent of the total given to base-table pools, read once when the class loads; clear does
     * not read it again.
     */
    private static int BASE_PROPORTION = ClientConfig.INSTANCE.getInt(ClientPropertyKey.BASE_UPDATE_THREAD_PROPORTION);

    private static final int MIN_BASE_TABLE_THREAD = 2;
    private static final int MAX_BASE_TABLE_THREAD = 10;
    private static final int DEFAULT_BASE_TABLE_PROPORTION = 30;


    public static ExecutorService getNotifyExecutor() {
        return com.solberix.base.concurrent.ExecutorServiceFactory.newFixedThreadPool(20, new DefaultThreadFactory(NOTIFY_POOL_NAME));
    }

    public static ExecutorService getCancelExecutor() {
        return com.solberix.base.concurrent.ExecutorServiceFactory.newSingleThreadExecutor(new DefaultThreadFactory(CANCEL_TASK_POOL_NAME));
    }

    public static ExecutorService getMissionLoadExecutor() {
        return com.solberix.base.concurrent.ExecutorServiceFactory.newSingleThreadExecutor(new DefaultThreadFactory(MISS_LOAD_POOL_NAME));
    }

    public static ExecutorService getCustomJobLoopExecutor() {
        return com.solberix.base.concurrent.ExecutorServiceFactory.newSingleThreadExecutor(new DefaultThreadFactory(CUSTOM_JOB_POOL_NAME));
    }

    public static ExecutorService getCustomJobSubmitExecutor() {
        return com.solberix.base.concurrent.ExecutorServiceFactory.newFixedThreadPool(10, new DefaultThreadFactory(CUSTOM_JOB_SUBMIT_POOL_NAME));
    }


    public static ExecutorService getFastQueueExecutor() {
        return com.solberix.base.concurrent.ExecutorServiceFactory.newFixedThreadPool(1, new DefaultThreadFactory(FAST_QUEUE_POOL_NAME));
    }

    public static ExecutorService getCommonQueueExecutor() {
        return com.solberix.base.concurrent.ExecutorServiceFactory.newFixedThreadPool(1, new DefaultThreadFactory(COMMON_QUEUE_POOL_NAME));
    }

    public static ExecutorService getFastTaskExecutor() {
        // Shares the full cached total with the common task and schedule-check pools.
        return com.solberix.base.concurrent.ExecutorServiceFactory.newFixedThreadPool(getThreadSize(), new DefaultThreadFactory(FAST_TASK_NAME));
    }

    public static ExecutorService getCommonTaskExecutor() {
        return com.solberix.base.concurrent.ExecutorServiceFactory.newFixedThreadPool(getThreadSize(), new DefaultThreadFactory(COMMON_TASK_NAME));
    }

    public static ExecutorService getLoadExecutor() {
        // Sized to the total minus the base-table share, the same count the schedule pool gets.
        return com.solberix.base.concurrent.ExecutorServiceFactory.newFixedThreadPool(getLoadExecutorThreadSize(), new DefaultThreadFactory(LOAD_POOL_NAME));
    }

    public static ExecutorService getBaseTableLoadExecutor() {
        return com.solberix.base.concurrent.ExecutorServiceFactory.newFixedThreadPool(getBaseLoadThreadSize(), new DefaultThreadFactory(BASE_TABLE_LOAD_POOL_NAME));
    }

    public static ExecutorService getScheduleExecutor() {
        return com.solberix.base.concurrent.ExecutorServiceFactory.newFixedThreadPool(getLoadExecutorThreadSize(), new DefaultThreadFactory(SCHEDULE_POOL_NAME));
    }

    public static ExecutorService getScheduleCheckExecutor() {
        return com.solberix.base.concurrent.ExecutorServiceFactory.newFixedThreadPool(getThreadSize(), new DefaultThreadFactory(SCHEDULE_CHECK_NAME));
    }

    public static ExecutorService getBaseTableScheduleExecutor() {
        return com.solberix.base.concurrent.ExecutorServiceFactory.newFixedThreadPool(getBaseLoadThreadSize(), new DefaultThreadFactory(BASE_TABLE_SCHEDULE_POOL_NAME));
    }

    /**
     * Computes the share on the first call only, and integer division truncates. With a total of
     * 17 and a proportion of 30, 17*30/100 = 5, which is inside 2..10, so the share is 5. A total
     * of 40 gives 12, which is clamped to 10, and a total of 5 gives 1, which is raised to 2.
     */
    public static int getBaseLoadThreadSize() {
        if (Objects.isNull(baseThreadSize)) {
            // A proportion of 100 or more falls back to 30 percent and skips the 2..10 clamp, so a
            // total of 5 yields 1.
            if (BASE_PROPORTION >= 100) {
                baseThreadSize = getThreadSize() * DEFAULT_BASE_TABLE_PROPORTION / 100;
            } else {
                baseThreadSize = getThreadSize() * BASE_PROPORTION / 100;
                if (baseThreadSize < MIN_BASE_TABLE_THREAD) {
                    baseThreadSize = MIN_BASE_TABLE_THREAD;
                } else if (baseThreadSize > MAX_BASE_TABLE_THREAD) {
                    baseThreadSize = MAX_BASE_TABLE_THREAD;
                }
            }
            FineLoggerFactory.getLogger().info("baseTablePoolSize is {}", baseThreadSize);
        }
        return baseThreadSize;
    }

    public static int getLoadExecutorThreadSize() {
        // Not cached: it is recomputed and logged on every call, e.g. 17 - 5 = 12.
        int loadPoolSize = getThreadSize() - getBaseLoadThreadSize();
        FineLoggerFactory.getLogger().info("loadPoolSize is {}", loadPoolSize);
        return loadPoolSize;
    }

    public static int getThreadSize() {
        // Fills the cache lazily, so later config changes are ignored until clear runs.
        if (NullUtils.isNull(poolSize)) {
            int current = getCurrentThreadSize();
            poolSize = current;
        }
        return poolSize;
    }

    public static int getCurrentThreadSize() {
        // Skips the cache and asks the current strategy directly each time.
        int current = findStrategy().getPoolSize();
        FineLoggerFactory.getLogger().info("poolSize is {}", current);
        return current;
    }

    private static ThreadPoolStrategy findStrategy() {
        // The strategy name is read from the system config on every lookup.
        final String threadPoolStrategy = SystemConfigManager.getSystemConfig().getThreadPoolStrategy();
        // A name matching neither registered strategy falls back to the dynamic one from
        // ThreadPoolStrategy.getDefault.
        return strategies.stream().filter(strategy -> strategy.match(threadPoolStrategy))
                .findAny().orElseGet(() -> ThreadPoolStrategy.getDefault());
    }


    /**
     * Executors already created keep their sizes; only pools built after this call pick up a
     * recomputed total and share.
     */
    public static void clear() {
        baseThreadSize = null;
        poolSize = null;
    }

}
