/*
 * Root of the storage-layer exceptions; it extends RuntimeException directly, not
 * RealTimeException, so it carries no error code.
 */
package com.solberix.exception;

/**
 * Error of the distributed storage layer.
 */
public class DSException extends RuntimeException {

    public DSException() {
        super();
    }

    public DSException(String message) {
        super(message);
    }

    public DSException(Throwable cause) {
        super(cause);
    }

    public DSException(String message, Throwable cause) {
        super(message, cause);
    }
}
