/*
 * Thin EngineException subclass whose four constructors forward message and cause; it is unchecked
 * through RealTimeException, so methods may throw it without declaring it, and its code is 0.
 */
package com.solberix.exception;

/**
 * Raised when a connection to a data source can not be made.
 */
public class DBConnectionEngineException extends EngineException {

    public DBConnectionEngineException() {
        super();
    }

    public DBConnectionEngineException(String message) {
        super(message);
    }

    public DBConnectionEngineException(Throwable cause) {
        super(cause);
    }

    public DBConnectionEngineException(String message, Throwable cause) {
        super(message, cause);
    }
}
