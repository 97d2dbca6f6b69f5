/*
 * Storage-layer exception for failed tasks; besides the usual constructors, local wraps a cause
 * and copies its message behind a fixed prefix.
 */
package com.solberix.exception;

/**
 * Raised when a task of the storage layer fails while running.
 */
public class DSExecutionException extends DSException {

    public DSExecutionException() {
        super();
    }

    public DSExecutionException(String message) {
        super(message);
    }

    public DSExecutionException(Throwable cause) {
        super(cause);
    }

    public DSExecutionException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Wraps a failure of a task that ran in this process.
     */
    public static DSExecutionException local(Throwable cause) {
        // A cause with no message gives "local task failed: null"; a null cause throws
        // NullPointerException here.
        return new DSExecutionException("local task failed: " + cause.getMessage(), cause);
    }
}
