/*
 * Always carries code 61300420 and the same fixed message, so callers can only add a cause; it
 * extends StandardSpiderException, which takes the code through RealTimeException.
 */
package com.solberix.exception;

/**
 * Raised when a distinct count or median of a fast compute needs more memory than it may use.
 */
public class DSFastDistinctMedianException extends StandardSpiderException {

    public static final int ERROR_CODE = 61300420;

    private static final String MESSAGE = "DSFastDistinctMedianException: distinct or median calculation out of memory limit";

    public DSFastDistinctMedianException() {
        super(ERROR_CODE, MESSAGE);
    }

    public DSFastDistinctMedianException(Throwable cause) {
        super(ERROR_CODE, MESSAGE, cause);
    }
}
