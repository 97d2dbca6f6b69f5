/*
 * Single enum instance holding the thread pool on which AggFilterFunction runs its sub-queries.
 */
package com.solberix.spider.impl;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.config.SystemConfigManager;

import java.util.concurrent.ExecutorService;

public enum  AggFilterService {
    INSTANCE;
    private final ExecutorService executorService;

    /**
     * The pool is built when the enum is first used. It is sized by the configured multi-target
     * thread number, and its threads are named from "multi-target-service".
     */
    private AggFilterService() {
        int thread = SystemConfigManager.getSystemConfig().getMultiTargetThreadNumber();
        executorService = ExecutorServiceFactory.newFixedThreadPool(thread, new DefaultThreadFactory("multi-target-service"));
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }
}
