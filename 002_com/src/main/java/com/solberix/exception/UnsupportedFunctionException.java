/*
 * EngineException subclass for functions a model lacks; it is kept apart from
 * UnsupportedEngineException, so each can be caught on its own, with error code 0.
 */
package com.solberix.exception;

/**
 * Raised when a function is called on a model that does not provide it.
 */
public class UnsupportedFunctionException extends EngineException {

    public UnsupportedFunctionException() {
        super();
    }

    public UnsupportedFunctionException(String message) {
        super(message);
    }

    public UnsupportedFunctionException(Throwable cause) {
        super(cause);
    }

    public UnsupportedFunctionException(String message, Throwable cause) {
        super(message, cause);
    }
}
