/*
 * Enum singleton holding one fixed-size thread pool for fast engine tasks. The pool is sized from
 * the system config's multi-target thread number when the enum is first initialised. addTask
 * submits work and returns its Future. The three getters report pool statistics and work only when
 * the factory returns a ThreadPoolExecutor.
 */
package com.solberix.spider.impl.etl.fast.thread;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceAdapter;
import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.config.SystemConfigManager;
import com.solberix.exception.EngineException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public enum FastEngineDataExecutorServiceAdapter implements ExecutorServiceAdapter {
    /**
     * 实例
     */
    INSTANCE;

    private final ExecutorService executorService;

    FastEngineDataExecutorServiceAdapter() {
        // The thread count is read once, so a later change to the config does not resize the pool.
        int thread = SystemConfigManager.getSystemConfig().getMultiTargetThreadNumber();
        executorService = ExecutorServiceFactory.newFixedThreadPool(thread, new DefaultThreadFactory("fast-engine"));
    }

    public <T> Future<T> addTask(Callable<T> c) {
        return executorService.submit(c);
    }

    public int getPoolSize() {
        // Any other ExecutorService implementation makes these getters throw EngineException
        // instead of returning a value.
        if(executorService instanceof ThreadPoolExecutor) {
            return ((ThreadPoolExecutor) executorService).getPoolSize();
        }
        throw new EngineException("get ThreadPool Size error");
    }

    public int getMaximumPoolSize() {
        if(executorService instanceof ThreadPoolExecutor) {
            return ((ThreadPoolExecutor) executorService).getMaximumPoolSize();
        }
        throw new EngineException("get ThreadPool MaximumPoolSize error");
    }

    public int getActiveCount() {
        if(executorService instanceof ThreadPoolExecutor) {
            return ((ThreadPoolExecutor) executorService).getActiveCount();
        }
        throw new EngineException("get ThreadPool Active error");
    }
}
