/*
 * Unchecked ConfigException, raised with or without a message; no constructor takes a cause.
 */
package com.solberix.spider.conf.exception;

/**
 * A ConfigException; the no-arg constructor sets no message.
 */
public class ConfLockedException extends ConfigException {
    public ConfLockedException() {
    }

    public ConfLockedException(String message) {
        super(message);
    }
}
