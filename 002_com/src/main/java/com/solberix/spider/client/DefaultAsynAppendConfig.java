/*
 * Default append settings with a fixed "default" key and pool prefix. Thread count, buffer queue
 * size and buffer row size are read from ClientConfig on every call rather than stored, so they
 * reflect whatever ClientConfig returns at that moment.
 */
package com.solberix.spider.client;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;

/**
 * 增量抽取默认异步参数
 */
public class DefaultAsynAppendConfig implements AsynAppendConfig {

    @Override
    public String key() {
        return "default";
    }

    @Override
    public String threadPoolPrefix() {
        return "spider-default-append-pool";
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
