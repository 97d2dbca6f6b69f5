/*
 * Groups the append and compress async settings used by one load.
 */
package com.solberix.spider.client;

/**
 * 用于优化同步表操作的异步参数群
 */
public interface AsynOptions {

    AsynAppendConfig asynAppend();

    AsynCompressConfig asynCompress();
}
