/*
 * Checked error for a field the user has no authority on, reported with the field-no-auth code. It
 * is separate from the group, package and widget no-auth codes.
 */
package com.solberix.common.exception.conf.field;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a field the user has no authority on.
 */
public class FineFieldNoAuthException extends FineEngineException {

    public FineFieldNoAuthException() {
        super();
    }

    public FineFieldNoAuthException(String message, Object... args) {
        super(message, args);
    }

    public FineFieldNoAuthException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    /**
     * Picked over the varargs constructor when the second argument is a Throwable, so the message
     * is left unformatted.
     */
    public FineFieldNoAuthException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineFieldNoAuthException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.FIELD_NO_AUTH;
    }
}
