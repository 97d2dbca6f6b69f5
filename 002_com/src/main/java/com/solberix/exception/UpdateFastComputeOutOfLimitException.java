/*
 * Unlike OutOfBoundsException, it takes its code and message from the caller and keeps no row or
 * column sizes.
 */
package com.solberix.exception;

/**
 * Raised when a fast compute during an update goes past its cell limit.
 */
public class UpdateFastComputeOutOfLimitException extends StandardSpiderException {

    public UpdateFastComputeOutOfLimitException(int errorCode, String message) {
        super(errorCode, message);
    }

    public UpdateFastComputeOutOfLimitException(int errorCode, String message, Throwable cause) {
        super(errorCode, message, cause);
    }
}
