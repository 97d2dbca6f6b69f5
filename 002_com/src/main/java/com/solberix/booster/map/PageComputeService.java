/*
 * Holds the one fixed-size thread pool used for page summary calculations, created once when the
 * enum constant initialises and sized from client config.
 */
package com.solberix.booster.map;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.utils.StringUtils;

import java.util.concurrent.ExecutorService;

public enum PageComputeService {
    INSTANCE;

    private ExecutorService summaryService;

    PageComputeService() {
        int cores = getCores();
        summaryService = ExecutorServiceFactory.newFixedThreadPool(cores, new DefaultThreadFactory("spider-page-summary-pool"));

    }

    private int getCores() {
        int cores;
        if (StringUtils.isEmpty(ClientConfig.INSTANCE.get(ClientPropertyKey.PAGE_SUMMARY_CONCURRENT_THREADS))) {
            // With no configured count, the size is the processor count clamped to 4..16: 2
            // processors give 4, 8 give 8, 32 give 16.
            cores = Math.max(4, Math.min(16, Runtime.getRuntime().availableProcessors()));
        } else {
            cores = ClientConfig.INSTANCE.getInt(ClientPropertyKey.PAGE_SUMMARY_CONCURRENT_THREADS);
        }
        return cores;
    }

    public ExecutorService getSummaryService() {
        return summaryService;
    }
}
