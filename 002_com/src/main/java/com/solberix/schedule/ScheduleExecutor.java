/*
 * An enum singleton owning one cached thread pool, whose threads are daemons named with a rising
 * counter.
 */
package com.solberix.schedule;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The executor that runs scheduled work; one cached pool of daemon threads for the process.
 */
public enum ScheduleExecutor {
    INSTANCE;

    /**
     * A cached pool reuses idle threads and starts new ones without bound under load.
     */
    private final ExecutorService executorService = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "schedule-executor-" + count.incrementAndGet());
            // Daemon threads do not keep the JVM alive, so work still running at exit is cut off.
            thread.setDaemon(true);
            return thread;
        }
    });

    public ExecutorService getExecutorService() {
        return executorService;
    }
}
