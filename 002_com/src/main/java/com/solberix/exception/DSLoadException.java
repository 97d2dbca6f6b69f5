/*
 * Storage-layer exception for failed table loads; a plain DSException subclass that forwards
 * message and cause and carries no error code.
 */
package com.solberix.exception;

/**
 * Raised when loading a table into storage fails.
 */
public class DSLoadException extends DSException {

    public DSLoadException() {
        super();
    }

    public DSLoadException(String message) {
        super(message);
    }

    public DSLoadException(Throwable cause) {
        super(cause);
    }

    public DSLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
