/*
 * Unchecked exception that pairs a message with the cause it wraps.
 */
package com.solberix.spider.sparksql.exception;

public class SpiderWrapSparkException extends RuntimeException {
    public SpiderWrapSparkException(String msg, Throwable throwable) {
        super(msg, throwable);
    }
}
