/*
 * Checked error for a general failure inside an engine service. The message and arguments go to
 * FineEngineException for "{}" filling. Its error code is shared with the attachment, export and
 * import errors, so the front end cannot tell them apart by code.
 */
package com.solberix.common.exception.common;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports an error of an engine service.
 */
public class FineEngineServiceException extends FineEngineException {

    public FineEngineServiceException() {
        super();
    }

    public FineEngineServiceException(String message, Object... args) {
        super(message, args);
    }

    public FineEngineServiceException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    /**
     * Resolves here for a String plus a Throwable, so the message is stored without filling any
     * "{}".
     */
    public FineEngineServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineEngineServiceException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.ENGINE_SERVICE_EXCEPTION;
    }
}
