/*
 * Exception type for a result over the row limit; it has no fields and forwards every
 * constructor's arguments to FineEngineException.
 */
package com.solberix.common.exception.execute;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a result with more rows than allowed.
 */
public class FineOutOfMaxRowException extends FineEngineException {

    public FineOutOfMaxRowException() {
        super();
    }

    public FineOutOfMaxRowException(String message, Object... args) {
        super(message, args);
    }

    public FineOutOfMaxRowException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineOutOfMaxRowException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineOutOfMaxRowException(Throwable cause) {
        super(cause);
    }

    /**
     * Also drawn from RES_STATUS, as TOO_LARGE_DATA, rather than from ErrorCode; the limit itself
     * is not part of the exception.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.RES_STATUS.TOO_LARGE_DATA;
    }
}
