/*
 * Checked error for a parameter that fails validation, reported with the invalid-parameter code.
 * The constructors add nothing beyond delegating to FineEngineException, so the message rules come
 * from there.
 */
package com.solberix.common.exception.conf.dashboard;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports an invalid parameter.
 */
public class FineInvalidParameterException extends FineEngineException {

    public FineInvalidParameterException() {
        super();
    }

    public FineInvalidParameterException(String message, Object... args) {
        super(message, args);
    }

    public FineInvalidParameterException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    /**
     * Picked over the varargs form when the second argument is a Throwable, so "{}" marks are not
     * filled.
     */
    public FineInvalidParameterException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineInvalidParameterException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.INVALID_PARAMETER;
    }
}
