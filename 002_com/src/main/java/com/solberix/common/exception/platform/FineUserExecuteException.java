/*
 * Exception type for a failed operation on a platform user; it keeps no state, and each
 * constructor forwards to FineEngineException as given.
 */
package com.solberix.common.exception.platform;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a failed operation on a platform user.
 */
public class FineUserExecuteException extends FineEngineException {

    public FineUserExecuteException() {
        super();
    }

    public FineUserExecuteException(String message, Object... args) {
        super(message, args);
    }

    public FineUserExecuteException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineUserExecuteException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineUserExecuteException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns ENGINE_SERVICE_EXCEPTION, so a caller must check the type to tell this from the
     * other platform failures.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.ENGINE_SERVICE_EXCEPTION;
    }
}
