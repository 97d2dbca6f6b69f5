/*
 * Exception type for a failed read of a platform user; it keeps no state, and each constructor
 * forwards to FineEngineException unchanged.
 */
package com.solberix.common.exception.platform;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a failed read of a platform user.
 */
public class FinePlatformUserException extends FineEngineException {

    public FinePlatformUserException() {
        super();
    }

    public FinePlatformUserException(String message, Object... args) {
        super(message, args);
    }

    public FinePlatformUserException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FinePlatformUserException(String message, Throwable cause) {
        super(message, cause);
    }

    public FinePlatformUserException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns ENGINE_SERVICE_EXCEPTION, the same code as FineUnknownUserException and
     * FineUserExecuteException.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.ENGINE_SERVICE_EXCEPTION;
    }
}
