/*
 * Singleton pool of three threads for background work. Both submit overloads wrap the task so that
 * an Exception is logged rather than kept in the Future.
 */
package com.solberix.spider.common.task.service;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.fr.log.FineLoggerFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public enum BackgroundService {

    INSTANCE;

    private final ExecutorService threadPoolExecutor = ExecutorServiceFactory.newFixedThreadPool(3, new DefaultThreadFactory("background-service"));

    public <T> Future<T> submit(Callable<T> callable) {
        return threadPoolExecutor.submit(() -> {
            try {
                return callable.call();
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error("Background task failed", e);
                // A failed callable completes its Future with null, the same as a task that
                // returns null.
                return null;
            }
        });
    }

    public void submit(Runnable runnable) {
        threadPoolExecutor.submit(() -> {
            try {
                runnable.run();
            } catch (Exception e) {
                // Only Exception is caught. An Error propagates into the pool's own Future, which
                // this overload does not return.
                FineLoggerFactory.getLogger().error("Background task failed", e);
            }
        });
    }
}
