/*
 * ConfigException subtype whose two constructors take either nothing or a message, and never a
 * cause.
 */
package com.solberix.spider.conf.exception;

/**
 * A ConfigException; the no-arg constructor sets no message.
 */
public class TableConfigDuplicateException extends ConfigException {
    public TableConfigDuplicateException() {
    }

    public TableConfigDuplicateException(String message) {
        super(message);
    }
}
