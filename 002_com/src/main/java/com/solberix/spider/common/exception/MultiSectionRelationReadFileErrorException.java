/*
 * Exception on the DSException base, built from a message alone or from a message with the
 * underlying cause.
 */
package com.solberix.spider.common.exception;

import com.solberix.exception.DSException;

/**
 * 用于在读取文件时的异常报错
 */
public class MultiSectionRelationReadFileErrorException extends DSException {

    public MultiSectionRelationReadFileErrorException(String message) {
        super(message);
    }

    public MultiSectionRelationReadFileErrorException(String msg, Throwable t) {
        super(msg, t);
    }

}
