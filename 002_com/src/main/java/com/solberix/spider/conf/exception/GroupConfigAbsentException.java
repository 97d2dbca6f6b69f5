/*
 * ConfigException subtype with message and no-message constructors, so a handler that catches
 * ConfigException also catches it.
 */
package com.solberix.spider.conf.exception;

/**
 * A ConfigException; the no-arg constructor sets no message.
 */
public class GroupConfigAbsentException extends ConfigException {
    public GroupConfigAbsentException() {
    }

    public GroupConfigAbsentException(String message) {
        super(message);
    }
}
