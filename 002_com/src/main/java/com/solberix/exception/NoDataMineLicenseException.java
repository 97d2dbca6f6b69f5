/*
 * Licence error for data mining; it forwards message and cause to RuntimeEngineException, so it is
 * unchecked and its error code starts at 0.
 */
package com.solberix.exception;

/**
 * Raised when the licence does not cover data mining.
 */
public class NoDataMineLicenseException extends RuntimeEngineException {

    public NoDataMineLicenseException() {
        super();
    }

    public NoDataMineLicenseException(String message) {
        super(message);
    }

    public NoDataMineLicenseException(Throwable cause) {
        super(cause);
    }

    public NoDataMineLicenseException(String message, Throwable cause) {
        super(message, cause);
    }
}
