/*
 * General execution failure type with no state of its own; the constructors forward their
 * arguments to FineEngineException as given.
 */
package com.solberix.common.exception.execute;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a failed execution.
 */
public class FineExecuteException extends FineEngineException {

    public FineExecuteException() {
        super();
    }

    public FineExecuteException(String message, Object... args) {
        super(message, args);
    }

    public FineExecuteException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineExecuteException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineExecuteException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns ENGINE_SERVICE_EXCEPTION, the same code as the platform user and authority
     * exceptions, so the code alone cannot tell them apart.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.ENGINE_SERVICE_EXCEPTION;
    }
}
