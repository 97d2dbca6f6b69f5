/*
 * Storage-layer exception for local files; it forwards message and cause to DSException and, like
 * its siblings, adds no fields and no code.
 */
package com.solberix.exception;

/**
 * Raised when a local storage file can not be handled.
 */
public class DSLocalFileException extends DSException {

    public DSLocalFileException() {
        super();
    }

    public DSLocalFileException(String message) {
        super(message);
    }

    public DSLocalFileException(Throwable cause) {
        super(cause);
    }

    public DSLocalFileException(String message, Throwable cause) {
        super(message, cause);
    }
}
