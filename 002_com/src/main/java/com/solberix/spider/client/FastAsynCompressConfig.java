/*
 * Fast-mode compression settings using the same ClientConfig thread and queue keys as the default
 * variant. They differ only in the "fast" key and the pool prefix.
 */
package com.solberix.spider.client;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;

/**
 * 异步更新分块文件压缩快速配置
 */
public class FastAsynCompressConfig implements AsynCompressConfig {
    @Override
    public String key() {
        return "fast";
    }

    @Override
    public int threadCount() {
        return ClientConfig.INSTANCE.getInt(ClientPropertyKey.COMPRESS_SLICE_THREAD_COUNT);
    }

    @Override
    public int queueSize() {
        return ClientConfig.INSTANCE.getInt(ClientPropertyKey.COMPRESS_SLICE_QUEUE_SIZE);
    }

    @Override
    public String threadPoolPrefix() {
        return "spider-fast-slice-pool";
    }
}
