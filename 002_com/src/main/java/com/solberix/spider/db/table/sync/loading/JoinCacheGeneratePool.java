/*
 * Holds one process-wide fixed thread pool named relation-generate-pool. It is created and its
 * size logged when the enum constant is first initialized, with the size taken from
 * SystemUtils.adviseComputePoolSize(2).
 */
package com.solberix.spider.db.table.sync.loading;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.utils.SystemUtils;
import com.fr.log.FineLoggerFactory;

import java.util.concurrent.Executor;

public enum JoinCacheGeneratePool {
    INSTANCE;
    private static final int POOL_SIZE_MEMORY_FACTOR = 2;
    private Executor service;

    JoinCacheGeneratePool() {
        int cores = SystemUtils.adviseComputePoolSize(POOL_SIZE_MEMORY_FACTOR);
        FineLoggerFactory.getLogger().info("relation-generate-pool size: {}", cores);
        service = ExecutorServiceFactory.newFixedThreadPool(cores, new DefaultThreadFactory("relation-generate-pool"));
    }

    Executor executorService() {
        return service;
    }


}
