/*
 * Static builders for thread pools; each name-prefix overload wraps the prefix in a
 * DefaultThreadFactory, so those pools run daemon threads named prefix-1, prefix-2 and so on.
 */
package com.solberix.base.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 创建线程池. Fixed pools are ThreadPoolExecutors, so their size and activity can be read.
 */
public class ExecutorServiceFactory {

    /**
     * Only static methods; no instances.
     */
    private ExecutorServiceFactory() {
    }

    public static ExecutorService newFixedThreadPool(int threads, ThreadFactory threadFactory) {
        // Core and maximum size are equal and the keep-alive is zero, so the pool grows to threads
        // workers and keeps them; the unbounded LinkedBlockingQueue means extra tasks wait and are
        // never rejected for lack of room.
        return new ThreadPoolExecutor(threads, threads, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory);
    }

    public static ExecutorService newFixedThreadPool(int threads, String threadNamePrefix) {
        return newFixedThreadPool(threads, new DefaultThreadFactory(threadNamePrefix));
    }

    public static ExecutorService newSingleThreadExecutor(ThreadFactory threadFactory) {
        // Built as a fixed pool of one, so tasks run one at a time in submission order.
        return newFixedThreadPool(1, threadFactory);
    }

    public static ExecutorService newSingleThreadExecutor(String threadNamePrefix) {
        return newSingleThreadExecutor(new DefaultThreadFactory(threadNamePrefix));
    }

    public static ScheduledExecutorService newScheduledThreadPool(int threads, ThreadFactory threadFactory) {
        return Executors.newScheduledThreadPool(threads, threadFactory);
    }

    public static ScheduledExecutorService newScheduledThreadPool(int threads, String threadNamePrefix) {
        return newScheduledThreadPool(threads, new DefaultThreadFactory(threadNamePrefix));
    }
}
