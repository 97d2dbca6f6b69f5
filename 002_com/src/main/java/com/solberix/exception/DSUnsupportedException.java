/*
 * Storage-layer counterpart of UnsupportedEngineException; it extends DSException, not the engine
 * hierarchy, so it has no error code and is not an EngineException.
 */
package com.solberix.exception;

/**
 * Raised where the storage layer meets a case it does not support.
 */
public class DSUnsupportedException extends DSException {

    public DSUnsupportedException() {
        super();
    }

    public DSUnsupportedException(String message) {
        super(message);
    }

    public DSUnsupportedException(Throwable cause) {
        super(cause);
    }

    public DSUnsupportedException(String message, Throwable cause) {
        super(message, cause);
    }
}
