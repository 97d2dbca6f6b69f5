/*
 * Exception type for a user the platform does not know; it has no fields and forwards every
 * constructor's arguments to FineEngineException.
 */
package com.solberix.common.exception.platform;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a user the platform does not know.
 */
public class FineUnknownUserException extends FineEngineException {

    public FineUnknownUserException() {
        super();
    }

    public FineUnknownUserException(String message, Object... args) {
        super(message, args);
    }

    public FineUnknownUserException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineUnknownUserException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineUnknownUserException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns the shared ENGINE_SERVICE_EXCEPTION code rather than a user-specific one.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.ENGINE_SERVICE_EXCEPTION;
    }
}
