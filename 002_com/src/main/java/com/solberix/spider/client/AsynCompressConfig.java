/*
 * Settings for asynchronous compression of sliced files: pool naming, threads and queue size.
 */
package com.solberix.spider.client;

/**
 * 异步更新分块文件压缩配置
 */
public interface AsynCompressConfig {
    String key();

    int threadCount();

    int queueSize();

    String threadPoolPrefix();
}
