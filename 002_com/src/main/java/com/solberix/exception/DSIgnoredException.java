/*
 * Storage-layer exception used as a signal; it forwards message and cause to DSException and adds
 * nothing, so its meaning comes wholly from its type.
 */
package com.solberix.exception;

/**
 * Raised to stop a step whose failure is to be ignored by its caller.
 */
public class DSIgnoredException extends DSException {

    public DSIgnoredException() {
        super();
    }

    public DSIgnoredException(String message) {
        super(message);
    }

    public DSIgnoredException(Throwable cause) {
        super(cause);
    }

    public DSIgnoredException(String message, Throwable cause) {
        super(message, cause);
    }
}
