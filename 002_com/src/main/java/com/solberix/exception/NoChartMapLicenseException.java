/*
 * Licence error for map charts; a sibling of the other licence exceptions under
 * RuntimeEngineException, each telling a failed licence check apart only by its type.
 */
package com.solberix.exception;

/**
 * Raised when the licence does not cover map charts.
 */
public class NoChartMapLicenseException extends RuntimeEngineException {

    public NoChartMapLicenseException() {
        super();
    }

    public NoChartMapLicenseException(String message) {
        super(message);
    }

    public NoChartMapLicenseException(Throwable cause) {
        super(cause);
    }

    public NoChartMapLicenseException(String message, Throwable cause) {
        super(message, cause);
    }
}
