package com.solberix.common.exception.common;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports an engine that can not be found for a group, package, table or field.
 */
public class FineUnknownEngineException extends FineEngineException {

    public FineUnknownEngineException() {
        super();
    }

    public FineUnknownEngineException(String message, Object... args) {
        super(message, args);
    }

    public FineUnknownEngineException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineUnknownEngineException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineUnknownEngineException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.ENGINE_SERVICE_EXCEPTION;
    }
}
