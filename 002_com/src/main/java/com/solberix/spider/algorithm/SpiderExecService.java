/*
 * Holds one fixed-size thread pool, created once when the enum initializes, that runs the local
 * map tasks.
 */
package com.solberix.spider.algorithm;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.utils.StringUtils;

import java.util.concurrent.ExecutorService;

public enum SpiderExecService {
    INSTANCE;

    private ExecutorService service;

    SpiderExecService() {
        int cores;
        if (StringUtils.isEmpty(ClientConfig.INSTANCE.get(ClientPropertyKey.LOCAL_COMPUTE_CORES))) {
            // Without a configured core count, the size is twice the processor count clamped to
            // 4..16: 1 processor gives 4, 4 give 8, and 12 give 16.
            cores = Math.max(4, Math.min(16, Runtime.getRuntime().availableProcessors() * 2));
        } else {
            cores = ClientConfig.INSTANCE.getInt(ClientPropertyKey.LOCAL_COMPUTE_CORES);
        }

        this.service = ExecutorServiceFactory.newFixedThreadPool(cores, new
                DefaultThreadFactory("spider-local-compute-pool"));
    }

    public ExecutorService getService() {
        return this.service;
    }
}
