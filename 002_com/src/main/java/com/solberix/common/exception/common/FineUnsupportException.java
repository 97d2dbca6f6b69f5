/*
 * Checked error for an operation the service does not support, reported with the
 * service-unsupported code. All formatting of the message is left to FineEngineException.
 */
package com.solberix.common.exception.common;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports an operation that is not supported.
 */
public class FineUnsupportException extends FineEngineException {

    public FineUnsupportException() {
        super();
    }

    public FineUnsupportException(String message, Object... args) {
        super(message, args);
    }

    public FineUnsupportException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineUnsupportException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The message is derived by Throwable from the cause, and is null when the cause is null.
     */
    public FineUnsupportException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.SERVICE_UN_SUPPORT;
    }
}
