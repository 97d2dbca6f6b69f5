package com.solberix.spider.impl.fast.engine.thread;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceAdapter;
import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.config.SystemConfigManager;
import com.solberix.exception.EngineException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Holds one process-wide fixed thread pool, built with the "fast-engine" thread factory when the
 * enum constant is first initialized. addTask submits work and returns its Future. The three size
 * getters read live pool figures only when the factory's pool is a ThreadPoolExecutor, and
 * otherwise throw an EngineException.
 */
public enum FastEngineDataExecutorServiceAdapter implements ExecutorServiceAdapter {
    INSTANCE;
    private final ExecutorService executorService;

    FastEngineDataExecutorServiceAdapter() {
        // The thread count is read once from the system config here, so later config changes don't
        // resize the pool.
        int thread = SystemConfigManager.getSystemConfig().getMultiTargetThreadNumber();
        executorService = ExecutorServiceFactory.newFixedThreadPool(thread, new DefaultThreadFactory("fast-engine"));
    }

    public <T> Future<T> addTask(Callable<T> task) {
        return executorService.submit(task);
    }

    public int getPoolSize() {
        if (executorService instanceof ThreadPoolExecutor) {
            return ((ThreadPoolExecutor) executorService).getPoolSize();
        }
        throw new EngineException("get ThreadPool Size error");
    }

    public int getMaximumPoolSize() {
        if (executorService instanceof ThreadPoolExecutor) {
            return ((ThreadPoolExecutor) executorService).getMaximumPoolSize();
        }
        throw new EngineException("get ThreadPool MaximumPoolSize error");
    }

    /**
     * The JDK documents this count as approximate, since threads can start or finish tasks while
     * it is read.
     */
    public int getActiveCount() {
        if (executorService instanceof ThreadPoolExecutor) {
            return ((ThreadPoolExecutor) executorService).getActiveCount();
        }
        throw new EngineException("get ThreadPool Active error");
    }

}
