/*
 * Settings for asynchronous incremental loading: pool naming, thread count and buffer sizes.
 */
package com.solberix.spider.client;

/**
 * 异步增量抽取的配置
 */
public interface AsynAppendConfig {
    String key();

    String threadPoolPrefix();

    int threadCount();

    int bufferQueueSize();

    int bufferRowSize();
}
