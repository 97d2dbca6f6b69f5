package com.solberix.common.exception.conf.table;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports an error of a server data set.
 */
public class FineServerTableEngineException extends FineEngineException {

    public FineServerTableEngineException() {
        super();
    }

    public FineServerTableEngineException(String message, Object... args) {
        super(message, args);
    }

    public FineServerTableEngineException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineServerTableEngineException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineServerTableEngineException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.ENGINE_SERVICE_EXCEPTION;
    }
}
