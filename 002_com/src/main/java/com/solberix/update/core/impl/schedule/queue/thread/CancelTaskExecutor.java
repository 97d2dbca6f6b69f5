/*
 * Enum singleton that forwards each submitted Runnable to one cancel executor created when
 * INSTANCE initializes.
 */
package com.solberix.update.core.impl.schedule.queue.thread;

import java.util.concurrent.ExecutorService;

public enum CancelTaskExecutor {
    INSTANCE;
    ExecutorService service = ExecutorServiceFactory.getCancelExecutor();

    public void submit(Runnable runnable) {
        service.submit(runnable);
    }
}
