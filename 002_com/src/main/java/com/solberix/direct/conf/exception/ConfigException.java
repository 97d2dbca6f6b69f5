/*
 * Unchecked exception for configuration failures, so callers need not declare it. Its four
 * constructors mirror those of RuntimeException.
 */
package com.solberix.direct.conf.exception;

/**
 * A failure in the direct-mode data configuration (packages, tables, fields, groups, relations).
 */
public class ConfigException extends RuntimeException {

    public ConfigException() {
    }

    public ConfigException(String message) {
        super(message);
    }

    public ConfigException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConfigException(Throwable cause) {
        super(cause);
    }
}
