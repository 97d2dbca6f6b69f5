/*
 * Sink contract whose execute() runs the job and reports the saved table.
 */
package com.solberix.spider.etl.job.common.sink;

import com.solberix.spider.sparksql.TableSavedInfo;

public interface LoadSink extends EtlSink {
    /**
     * 执行任务并返回执行结果相关信息
     */
    TableSavedInfo execute();
}
