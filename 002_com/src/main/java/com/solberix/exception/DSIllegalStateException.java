/*
 * Storage-layer exception for unexpected states; being a DSException rather than
 * java.lang.IllegalStateException, it is missed by catch blocks for the standard type.
 */
package com.solberix.exception;

/**
 * Raised when the storage layer reaches a state it can not handle.
 */
public class DSIllegalStateException extends DSException {

    public DSIllegalStateException() {
        super();
    }

    public DSIllegalStateException(String message) {
        super(message);
    }

    public DSIllegalStateException(Throwable cause) {
        super(cause);
    }

    public DSIllegalStateException(String message, Throwable cause) {
        super(message, cause);
    }
}
