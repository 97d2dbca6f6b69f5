/*
 * Unchecked exception that only wraps a cause, passing it to RuntimeException.
 */
package com.solberix.spider.common.exception;

/**
 * Spark任务执行失败
 */
public class DSSparkExecutionException extends RuntimeException {

    public DSSparkExecutionException(Throwable e) {
        super(e);
    }
}
