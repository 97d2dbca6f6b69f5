/*
 * Adds no behaviour to EngineException; its four constructors pass message and cause through, so
 * the error code stays 0 unless set later.
 */
package com.solberix.exception;

/**
 * Error of the system an update runs on (disk, memory, files).
 */
public class BaseSystemException extends EngineException {

    public BaseSystemException() {
        super();
    }

    public BaseSystemException(String message) {
        super(message);
    }

    public BaseSystemException(Throwable cause) {
        super(cause);
    }

    public BaseSystemException(String message, Throwable cause) {
        super(message, cause);
    }
}
