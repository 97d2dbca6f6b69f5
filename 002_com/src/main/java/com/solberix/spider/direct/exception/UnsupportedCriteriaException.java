/*
 * Unchecked exception type with three constructors: a message only, no arguments, or a wrapped
 * Exception kept as the cause.
 */
package com.solberix.spider.direct.exception;

/**
 * 直接达表不支持的查询条件
 */
public class UnsupportedCriteriaException extends RuntimeException {

    public UnsupportedCriteriaException(String msg) {
        super(msg);
    }

    public UnsupportedCriteriaException() {
        super();
    }

    public UnsupportedCriteriaException(Exception e) {
        super(e);
    }
}
