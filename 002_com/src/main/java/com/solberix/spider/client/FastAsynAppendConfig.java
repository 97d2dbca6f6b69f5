/*
 * Fast-mode append settings that read the same ClientConfig keys as DefaultAsynAppendConfig. Only
 * the "fast" key and the pool name prefix differ, so pools for the two modes can be told apart.
 */
package com.solberix.spider.client;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;

/**
 * 快速更新参数组
 */
public class FastAsynAppendConfig implements AsynAppendConfig {

    @Override
    public String key() {
        return "fast";
    }

    @Override
    public String threadPoolPrefix() {
        return "spider-fast-append-pool";
    }

    @Override
    public int threadCount() {
        return ClientConfig.INSTANCE.getInt(ClientPropertyKey.ASYN_APPEND_SERVICE_THREAD_COUNT);
    }

    @Override
    public int bufferQueueSize() {
        return ClientConfig.INSTANCE.getInt(ClientPropertyKey.LOAD_DATA_BUFFER_QUEUE_SIZE);
    }

    @Override
    public int bufferRowSize() {
        return ClientConfig.INSTANCE.getInt(ClientPropertyKey.LOAD_DATA_BUFFER_ROW_SIZE);
    }
}
