/*
 * Unchecked storage-layer exception for bad arguments; it extends DSException, not
 * java.lang.IllegalArgumentException, so catch blocks for the standard type do not catch it.
 */
package com.solberix.exception;

/**
 * Raised when an argument given to the storage layer is not valid.
 */
public class DSIllegalArgumentException extends DSException {

    public DSIllegalArgumentException() {
        super();
    }

    public DSIllegalArgumentException(String message) {
        super(message);
    }

    public DSIllegalArgumentException(Throwable cause) {
        super(cause);
    }

    public DSIllegalArgumentException(String message, Throwable cause) {
        super(message, cause);
    }
}
