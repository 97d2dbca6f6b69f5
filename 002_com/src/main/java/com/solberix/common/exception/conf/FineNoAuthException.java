/*
 * Checked error for a user who lacks authority for an operation. It reports the widget no-auth
 * code, which differs from the separate field, group and package no-auth codes.
 */
package com.solberix.common.exception.conf;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a user without the authority for an operation.
 */
public class FineNoAuthException extends FineEngineException {

    public FineNoAuthException() {
        super();
    }

    public FineNoAuthException(String message, Object... args) {
        super(message, args);
    }

    public FineNoAuthException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineNoAuthException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The detail message comes from the cause's toString, or is null if no cause is given.
     */
    public FineNoAuthException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.WIDGET_NO_AUTH;
    }
}
