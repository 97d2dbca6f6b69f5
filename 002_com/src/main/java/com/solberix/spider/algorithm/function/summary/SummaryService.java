/*
 * Runs summary tasks on one shared pool. A fixed set of worker threads take tasks from a bounded
 * queue of 100 and run them, and add blocks the caller while the queue is full.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.exception.DSInterruptedException;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum SummaryService {
    INSTANCE;

    private ExecutorService service;
    private final ArrayBlockingQueue<SummaryTask> queue = new ArrayBlockingQueue<>(100);

    SummaryService() {
        // The thread count is the processor count clamped to 4..32: 2 cores give 4 workers, 16
        // give 16 and 64 give 32.
        int cores = Math.max(4, Math.min(32, Runtime.getRuntime().availableProcessors()));
        service = Executors.newFixedThreadPool(cores, new DefaultThreadFactory("group-summary-pool"));
        for (int i = 0; i < cores; i++) {
            service.submit((Runnable) () -> {
                while (true) {
                    SummaryTask task = null;
                    try {
                        task = queue.take();
                        task.run();
                    } catch (Throwable t) {
                        // A failure is handed to the task that threw it, and the worker keeps
                        // looping.
                        if (task != null) {
                            task.fail(t);
                        }
                    }
                }
            });
        }
    }

    public void add(SummaryTask task) {
        try {
            queue.put(task);
        } catch (InterruptedException e) {
            throw new DSInterruptedException(e);
        }
    }
}
