/*
 * Unchecked ConfigException subtype taking an optional message; a cause can be attached through
 * initCause if needed.
 */
package com.solberix.spider.conf.exception;

/**
 * A ConfigException; the no-arg constructor sets no message.
 */
public class TableConfigAbsentException extends ConfigException {
    public TableConfigAbsentException() {
    }

    public TableConfigAbsentException(String message) {
        super(message);
    }
}
