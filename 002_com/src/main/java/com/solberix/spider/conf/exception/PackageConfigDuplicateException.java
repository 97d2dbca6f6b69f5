/*
 * ConfigException subtype with an optional message, caught by any handler for ConfigException or
 * RuntimeException.
 */
package com.solberix.spider.conf.exception;

/**
 * A ConfigException; the no-arg constructor sets no message.
 */
public class PackageConfigDuplicateException extends ConfigException {
    public PackageConfigDuplicateException() {}

    public PackageConfigDuplicateException(String message) {
        super(message);
    }
}
