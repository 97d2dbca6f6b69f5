/*
 * Licence error for the spider engine; like the other licence exceptions it derives from
 * RuntimeEngineException and adds no state beyond the message and cause it forwards.
 */
package com.solberix.exception;

/**
 * Raised when the licence does not cover the spider engine.
 */
public class NoSpiderEngineLicenseException extends RuntimeEngineException {

    public NoSpiderEngineLicenseException() {
        super();
    }

    public NoSpiderEngineLicenseException(String message) {
        super(message);
    }

    public NoSpiderEngineLicenseException(Throwable cause) {
        super(cause);
    }

    public NoSpiderEngineLicenseException(String message, Throwable cause) {
        super(message, cause);
    }
}
