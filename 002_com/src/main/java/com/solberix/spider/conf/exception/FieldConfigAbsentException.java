/*
 * Unchecked ConfigException subtype carrying an optional message; a cause can only be attached
 * through initCause.
 */
package com.solberix.spider.conf.exception;

/**
 * A ConfigException; the no-arg constructor sets no message.
 */
public class FieldConfigAbsentException extends ConfigException {
    public FieldConfigAbsentException() {
    }

    public FieldConfigAbsentException(String message) {
        super(message);
    }
}
