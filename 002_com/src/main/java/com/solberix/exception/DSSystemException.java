/*
 * Storage-layer exception for inconsistent system state; unlike BaseSystemException, which is an
 * EngineException with an error code, this one is a DSException without one.
 */
package com.solberix.exception;

/**
 * Raised when the storage layer meets an inconsistent system state.
 */
public class DSSystemException extends DSException {

    public DSSystemException() {
        super();
    }

    public DSSystemException(String message) {
        super(message);
    }

    public DSSystemException(Throwable cause) {
        super(cause);
    }

    public DSSystemException(String message, Throwable cause) {
        super(message, cause);
    }
}
