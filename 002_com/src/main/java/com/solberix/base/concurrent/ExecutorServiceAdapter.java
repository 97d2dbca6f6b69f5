/*
 * Lets callers submit tasks and read pool statistics without holding the pool; getExecutorService
 * is optional and throws unless an implementation overrides it.
 */
package com.solberix.base.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 对一个线程池的封装: 提交任务并读取池的状态
 */
public interface ExecutorServiceAdapter {

    /**
     * Adapters that share their pool override this; an adapter that only takes tasks through
     * addTask does not hand its pool out.
     */
    default ExecutorService getExecutorService() {
        throw new UnsupportedOperationException(getClass().getName() + " does not expose its executor service");
    }

    <T> Future<T> addTask(Callable<T> task);

    int getPoolSize();

    int getMaximumPoolSize();

    int getActiveCount();
}
