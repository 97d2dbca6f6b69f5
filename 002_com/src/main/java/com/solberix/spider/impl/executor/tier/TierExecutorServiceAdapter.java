/*
 * Holds one shared fixed-size thread pool for tier tasks as an enum singleton, takes work through
 * addTask and reports the pool's live counts. The pool is sized from the multi-target thread
 * number in the system configuration. That setting is read once, when INSTANCE is created, so
 * later changes to it do not resize the pool.
 */
package com.solberix.spider.impl.executor.tier;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceAdapter;
import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.config.SystemConfigManager;
import com.solberix.exception.EngineException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public enum TierExecutorServiceAdapter implements ExecutorServiceAdapter {
    INSTANCE;

    private final ExecutorService executorService;

    TierExecutorServiceAdapter() {
        int thread = SystemConfigManager.getSystemConfig().getMultiTargetThreadNumber();
        this.executorService = ExecutorServiceFactory.newFixedThreadPool(thread, new DefaultThreadFactory("tier-executor"));
    }

    @Override
    public ExecutorService getExecutorService() {
        return this.executorService;

    }

    @Override
    public <T> Future<T> addTask(Callable<T> task) {
        // Returns at once; an exception thrown by the task surfaces only from Future.get, wrapped
        // in an ExecutionException.
        return this.executorService.submit(task);
    }

    @Override
    public int getPoolSize() {
        // The three size queries need a ThreadPoolExecutor. If the factory returns any other
        // ExecutorService, they throw EngineException.
        if (executorService instanceof ThreadPoolExecutor) {
            return ((ThreadPoolExecutor) executorService).getPoolSize();
        }
        throw new EngineException("get ThreadPool Size error");
    }

    @Override
    public int getMaximumPoolSize() {
        if (executorService instanceof ThreadPoolExecutor) {
            return ((ThreadPoolExecutor) executorService).getMaximumPoolSize();
        }
        throw new EngineException("get ThreadPool MaximumPoolSize error");
    }

    @Override
    public int getActiveCount() {
        if (executorService instanceof ThreadPoolExecutor) {
            return ((ThreadPoolExecutor) executorService).getActiveCount();
        }
        throw new EngineException("get ThreadPool Active error");
    }
}
