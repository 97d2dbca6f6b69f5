package com.solberix.spider.etl.job.common.sink.dive;

import com.solberix.base.lambda.ChainRunnable;

/**
 * The steps that must run before and after the sink's data is used.
 */
public interface PrePostSink {

    /**
     * 获取前处理
     *
     * @return 前处理
     */
    ChainRunnable getPreProcess();

    /**
     * 获取后处理
     *
     * @return 后处理
     */
    ChainRunnable getPostProcess();
}
