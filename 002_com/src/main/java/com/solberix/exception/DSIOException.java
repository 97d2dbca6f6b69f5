/*
 * Storage-layer exception for file reads and writes; it only forwards message and cause to
 * DSException, so it has no error code.
 */
package com.solberix.exception;

/**
 * Raised when reading or writing storage files fails.
 */
public class DSIOException extends DSException {

    public DSIOException() {
        super();
    }

    public DSIOException(String message) {
        super(message);
    }

    public DSIOException(Throwable cause) {
        super(cause);
    }

    public DSIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
