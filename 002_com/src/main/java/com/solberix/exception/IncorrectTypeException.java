/*
 * EngineException subclass for wrong value or column types; unlike DSIllegalTypeException, it
 * takes a free message rather than building one from the type.
 */
package com.solberix.exception;

/**
 * Raised when a value or column has a type the operation does not accept.
 */
public class IncorrectTypeException extends EngineException {

    public IncorrectTypeException() {
        super();
    }

    public IncorrectTypeException(String message) {
        super(message);
    }

    public IncorrectTypeException(Throwable cause) {
        super(cause);
    }

    public IncorrectTypeException(String message, Throwable cause) {
        super(message, cause);
    }
}
