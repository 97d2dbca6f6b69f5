/*
 * Base unchecked exception of the engine; the four plain constructors leave errorCode at 0 and the
 * two coded ones set it, and setErrorCode can change it after construction.
 */
package com.solberix.exception;

/**
 * Unchecked error that carries an error code, so that the update monitor and the front end can
 * tell the kind of failure (0 when no code was given).
 */
public class RealTimeException extends RuntimeException {

    /**
     * Not final, since setErrorCode may replace it at any time; 0 means no code.
     */
    private int errorCode;

    public RealTimeException() {
        super();
    }

    public RealTimeException(String message) {
        super(message);
    }

    public RealTimeException(Throwable cause) {
        super(cause);
    }

    public RealTimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public RealTimeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public RealTimeException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /**
     * Text put before the error code in messages built from a code, as in "errorCode:61100006".
     */
    protected static String getPrefixMsg() {
        // Static and protected, so subclasses can reach it without an instance.
        return "errorCode:";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
