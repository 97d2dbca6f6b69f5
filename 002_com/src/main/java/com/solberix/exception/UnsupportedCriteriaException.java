/*
 * EngineException subclass for criteria conditions that cannot be handled; it is separate from
 * CriteriaException, so catching one does not catch the other.
 */
package com.solberix.exception;

/**
 * Raised when a condition of a criteria is not supported.
 */
public class UnsupportedCriteriaException extends EngineException {

    public UnsupportedCriteriaException() {
        super();
    }

    public UnsupportedCriteriaException(String message) {
        super(message);
    }

    public UnsupportedCriteriaException(Throwable cause) {
        super(cause);
    }

    public UnsupportedCriteriaException(String message, Throwable cause) {
        super(message, cause);
    }
}
