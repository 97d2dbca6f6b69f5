/*
 * Exception on the DSException base, built either from a message or by wrapping another exception.
 */
package com.solberix.spider.common.exception;

import com.solberix.exception.DSException;

/**
 * 随机抽样执行错误
 */
public class DSRandomUnsupportedException extends DSException {

    public DSRandomUnsupportedException(String message) {
        super(message);
    }

    public DSRandomUnsupportedException(Exception e) {
        super(e);
    }
}
