/*
 * Unchecked ConfigException subtype that offers only no-arg and message constructors, none taking
 * a cause.
 */
package com.solberix.spider.conf.exception;

/**
 * A ConfigException; the no-arg constructor sets no message.
 */
public class GroupConfigDuplicateException extends ConfigException {
    public GroupConfigDuplicateException() {
    }

    public GroupConfigDuplicateException(String message) {
        super(message);
    }
}
