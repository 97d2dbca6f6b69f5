/*
 * Unchecked ConfigException subtype with an optional message and no constructor for a cause.
 */
package com.solberix.spider.conf.exception;

/**
 * A ConfigException; the no-arg constructor sets no message.
 */
public class UnSupportOperateException extends ConfigException{
    public UnSupportOperateException() {
    }

    public UnSupportOperateException(String message) {
        super(message);
    }
}
