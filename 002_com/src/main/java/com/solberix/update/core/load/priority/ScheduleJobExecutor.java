/*
 * Enum singleton holding four executor services, fetched once when the enum is initialized. Three
 * come from ExecutorServiceFactory: the general schedule, base-table and schedule-check executors.
 * The default one is taken from the ScheduleExecutor singleton. Each getter returns that same
 * stored instance on every call.
 */
package com.solberix.update.core.load.priority;

import com.solberix.schedule.ScheduleExecutor;
import com.solberix.update.core.impl.schedule.queue.thread.ExecutorServiceFactory;

import java.util.concurrent.ExecutorService;

public enum ScheduleJobExecutor {
    INSTANCE;
    private ExecutorService service = ExecutorServiceFactory.getScheduleExecutor();
    private ExecutorService baseTableService = ExecutorServiceFactory.getBaseTableScheduleExecutor();
    private ExecutorService scheduleCheckService = ExecutorServiceFactory.getScheduleCheckExecutor();

    private ExecutorService defaultScheduleService = ScheduleExecutor.INSTANCE.getExecutorService();

    public ExecutorService getService() {
        return service;
    }

    public ExecutorService getBaseTableService() {
        return baseTableService;
    }

    public ExecutorService getDefaultScheduleService() {
        return defaultScheduleService;
    }

    public ExecutorService getScheduleCheckService() {
        return scheduleCheckService;
    }
}
