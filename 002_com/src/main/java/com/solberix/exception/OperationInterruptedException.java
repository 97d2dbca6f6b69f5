/*
 * EngineException subclass for interrupted operations; it only forwards message and cause, so an
 * InterruptedException passed in as the cause is reachable through getCause.
 */
package com.solberix.exception;

/**
 * Raised when a running operation is interrupted.
 */
public class OperationInterruptedException extends EngineException {

    public OperationInterruptedException() {
        super();
    }

    public OperationInterruptedException(String message) {
        super(message);
    }

    public OperationInterruptedException(Throwable cause) {
        super(cause);
    }

    public OperationInterruptedException(String message, Throwable cause) {
        super(message, cause);
    }
}
