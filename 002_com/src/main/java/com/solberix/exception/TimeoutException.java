/*
 * Engine exception for time limits; it shares its simple name with
 * java.util.concurrent.TimeoutException, so the imports decide which one a catch block means.
 */
package com.solberix.exception;

/**
 * Raised when a calculation runs past its time limit.
 */
public class TimeoutException extends EngineException {

    public TimeoutException() {
        super();
    }

    public TimeoutException(String message) {
        super(message);
    }

    public TimeoutException(Throwable cause) {
        super(cause);
    }

    public TimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
