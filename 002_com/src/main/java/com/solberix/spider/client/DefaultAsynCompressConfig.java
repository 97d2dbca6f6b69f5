/*
 * Default compression settings with a fixed "default" key and "spider-default-slice-pool" prefix.
 * Thread count and queue size are fetched from ClientConfig on each call.
 */
package com.solberix.spider.client;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;

/**
 * 异步更新分块文件压缩默认配置
 */
public class DefaultAsynCompressConfig implements AsynCompressConfig {
    @Override
    public String key() {
        return "default";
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
        return "spider-default-slice-pool";
    }
}
