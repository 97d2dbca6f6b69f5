/*
 * Checked error for a value that is required but missing, mapped to the undefined-exception code.
 * All constructors delegate unchanged to FineEngineException.
 */
package com.solberix.common.exception.common;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a value that should be there and is not.
 */
public class FineUndefinedException extends FineEngineException {

    public FineUndefinedException() {
        super();
    }

    public FineUndefinedException(String message, Object... args) {
        super(message, args);
    }

    /**
     * Keeps the cause and fills each "{}" with the next argument. Marks beyond the arguments
     * remain in the text.
     */
    public FineUndefinedException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineUndefinedException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineUndefinedException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.UNDEFINED_EXCEPTION;
    }
}
