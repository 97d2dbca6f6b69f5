/*
 * Base of the engine's exceptions; its four constructors mirror RuntimeException's and leave the
 * error code at 0, which setErrorCode on RealTimeException can change.
 */
package com.solberix.exception;

/**
 * Error raised by the engine while building or running a query or an update.
 */
public class EngineException extends RealTimeException {

    public EngineException() {
        super();
    }

    public EngineException(String message) {
        super(message);
    }

    public EngineException(Throwable cause) {
        super(cause);
    }

    public EngineException(String message, Throwable cause) {
        super(message, cause);
    }
}
