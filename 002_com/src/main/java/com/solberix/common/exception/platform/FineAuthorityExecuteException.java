/*
 * Exception type for a failed read of platform authorities; it has no fields and passes every
 * constructor's arguments to FineEngineException.
 */
package com.solberix.common.exception.platform;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a failed read of the platform authorities.
 */
public class FineAuthorityExecuteException extends FineEngineException {

    public FineAuthorityExecuteException() {
        super();
    }

    public FineAuthorityExecuteException(String message, Object... args) {
        super(message, args);
    }

    public FineAuthorityExecuteException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineAuthorityExecuteException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineAuthorityExecuteException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns the shared ENGINE_SERVICE_EXCEPTION code, so only the type or the message tells this
     * failure from the other platform ones.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.ENGINE_SERVICE_EXCEPTION;
    }
}
