/*
 * Offers only constructors that take an error code, so every instance gets its code set at
 * construction through RealTimeException.
 */
package com.solberix.exception;

/**
 * Error of the spider engine with a standard error code and a localised message.
 */
public class StandardSpiderException extends RealTimeException {

    public StandardSpiderException(int errorCode, String message) {
        super(errorCode, message);
    }

    public StandardSpiderException(int errorCode, String message, Throwable cause) {
        super(errorCode, message, cause);
    }
}
