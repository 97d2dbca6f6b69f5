/*
 * Unchecked ConfigException subtype, built with a message or without one, since no cause
 * constructor exists.
 */
package com.solberix.spider.conf.exception;

/**
 * A ConfigException; the no-arg constructor sets no message.
 */
public class PackageConfigAbsentException extends ConfigException {
    public PackageConfigAbsentException() {}

    public PackageConfigAbsentException(String message) {
        super(message);
    }
}
