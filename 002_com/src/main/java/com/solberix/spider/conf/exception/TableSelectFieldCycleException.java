/*
 * Unchecked exception with an optional message; it has no cause constructor, so initCause attaches
 * one.
 */
package com.solberix.spider.conf.exception;

/**
 * Extends RuntimeException directly, so handlers that catch ConfigException do not catch it.
 */
public class TableSelectFieldCycleException extends RuntimeException {
    public TableSelectFieldCycleException() {
    }

    public TableSelectFieldCycleException(String message) {
        super(message);
    }
}
