/*
 * Runs tasks on a fixed-size thread pool whose threads come from a factory named by the given
 * prefix, and keeps the configured thread count.
 */
package com.solberix.spider.db.table.writer;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class AsynAppendService {

    private int threadCount;
    private ExecutorService service;

    AsynAppendService(int threadCount, String threadPoolPrefix) {
        this.threadCount = threadCount;
        service = ExecutorServiceFactory.newFixedThreadPool(threadCount, new DefaultThreadFactory(threadPoolPrefix));
    }

    /**
     * Returns the pool's Future, which callers use to wait for the task and receive its failure.
     */
    Future<?> submit(Runnable task) {
        return service.submit(task);
    }

    public int threadCount() {
        return threadCount;
    }

}
