/*
 * Schedules a memory reaper on its own two-thread pool, to run one minute after registration and
 * then every minute.
 */
package com.solberix.activate.register;

import com.solberix.activate.api.SpiderRegister;
import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.mem.MemReaper;
import com.fr.log.FineLoggerFactory;

import java.util.concurrent.TimeUnit;

/**
 * 内存回收器
 */
public class MemReaperRegister implements SpiderRegister {
    /**
     * The delay and the period are both in minutes, matching the TimeUnit passed when scheduling.
     */
    private static final long DELAY = 1;
    private static final long PERIOD = 1;
    private static final int HISTORY_CAPACITY = 3;

    @Override
    public void register() {
        ExecutorServiceFactory.newScheduledThreadPool(2, new DefaultThreadFactory("ScheduledThreadPool")).scheduleAtFixedRate(new MemReaper(HISTORY_CAPACITY), DELAY, PERIOD, TimeUnit.MINUTES);
        FineLoggerFactory.getLogger().info("MemReaperRegister working");
    }

    @Override
    public String getName() {
        return "MemReaper";
    }


}
