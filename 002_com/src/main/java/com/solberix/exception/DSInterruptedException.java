/*
 * Storage-layer exception for interruption; its constructors only forward message and cause, so
 * nothing here restores the thread's interrupt flag.
 */
package com.solberix.exception;

/**
 * Raised when a storage task is interrupted.
 */
public class DSInterruptedException extends DSException {

    public DSInterruptedException() {
        super();
    }

    public DSInterruptedException(String message) {
        super(message);
    }

    public DSInterruptedException(Throwable cause) {
        super(cause);
    }

    public DSInterruptedException(String message, Throwable cause) {
        super(message, cause);
    }
}
