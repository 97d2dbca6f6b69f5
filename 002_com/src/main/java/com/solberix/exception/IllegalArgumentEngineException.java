/*
 * Engine counterpart of IllegalArgumentException; as an EngineException it is unchecked and
 * carries an error code of 0 unless set, and handlers for the standard IllegalArgumentException do
 * not catch it.
 */
package com.solberix.exception;

/**
 * Raised when an argument given to the engine is not valid.
 */
public class IllegalArgumentEngineException extends EngineException {

    public IllegalArgumentEngineException() {
        super();
    }

    public IllegalArgumentEngineException(String message) {
        super(message);
    }

    public IllegalArgumentEngineException(Throwable cause) {
        super(cause);
    }

    public IllegalArgumentEngineException(String message, Throwable cause) {
        super(message, cause);
    }
}
