/*
 * Shares one fixed pool of 8 threads, built with a thread factory labelled sql-executor, among all
 * callers through the enum singleton. submit hands a callable to that pool and returns its future.
 */
package com.solberix.spider.common.impl.datasource.sql.executor;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public enum SqlExecuteTimeOutService {
    INSTANCE;
    private ExecutorService executorService = ExecutorServiceFactory.newFixedThreadPool(8, new DefaultThreadFactory("sql-executor"));

    public <T> Future<T> submit(Callable<T> callable) {
        return executorService.submit(callable);
    }

}
