/*
 * EngineException subclass for database failures; its constructors forward only message and cause,
 * so any SQL error text arrives through one of them.
 */
package com.solberix.exception;

/**
 * Error of the database behind a table, with the message of the SQL error.
 */
public class DatabaseException extends EngineException {

    public DatabaseException() {
        super();
    }

    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(Throwable cause) {
        super(cause);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
