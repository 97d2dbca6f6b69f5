/*
 * Licence error for charts; it extends RuntimeEngineException, not EngineException, and only
 * forwards message and cause, leaving the error code at 0.
 */
package com.solberix.exception;

/**
 * Raised when the licence does not cover charts.
 */
public class NoBIChartLicenseException extends RuntimeEngineException {

    public NoBIChartLicenseException() {
        super();
    }

    public NoBIChartLicenseException(String message) {
        super(message);
    }

    public NoBIChartLicenseException(Throwable cause) {
        super(cause);
    }

    public NoBIChartLicenseException(String message, Throwable cause) {
        super(message, cause);
    }
}
