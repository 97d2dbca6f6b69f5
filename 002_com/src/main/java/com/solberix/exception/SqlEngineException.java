/*
 * EngineException subclass for SQL failures; it only forwards message and cause, so the failing
 * statement or SQLException travels in them.
 */
package com.solberix.exception;

/**
 * Raised when a SQL statement fails or returns nothing usable.
 */
public class SqlEngineException extends EngineException {

    public SqlEngineException() {
        super();
    }

    public SqlEngineException(String message) {
        super(message);
    }

    public SqlEngineException(Throwable cause) {
        super(cause);
    }

    public SqlEngineException(String message, Throwable cause) {
        super(message, cause);
    }
}
