/*
 * Carries the size limit as a field; the cause constructor also writes it into the message, as
 * "1000:result is too large" for a limit of 1000. The error code stays 0.
 */
package com.solberix.exception;

/**
 * Raised when a result is larger than the configured maximum size.
 */
public class OutOfMaxSizeException extends RealTimeException {

    private final long maxSize;

    public OutOfMaxSizeException(String message, long maxSize) {
        super(message);
        this.maxSize = maxSize;
    }

    public OutOfMaxSizeException(Throwable cause, long maxSize) {
        super(maxSize + ":result is too large", cause);
        this.maxSize = maxSize;
    }

    public long getMaxSize() {
        return maxSize;
    }
}
