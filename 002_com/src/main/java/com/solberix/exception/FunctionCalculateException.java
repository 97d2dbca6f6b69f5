/*
 * EngineException subclass for failed formula functions; it adds nothing but its type, forwarding
 * message and cause and leaving the error code at 0.
 */
package com.solberix.exception;

/**
 * Raised when a formula function fails to calculate.
 */
public class FunctionCalculateException extends EngineException {

    public FunctionCalculateException() {
        super();
    }

    public FunctionCalculateException(String message) {
        super(message);
    }

    public FunctionCalculateException(Throwable cause) {
        super(cause);
    }

    public FunctionCalculateException(String message, Throwable cause) {
        super(message, cause);
    }
}
