/*
 * Checked error for a public link login that is locked. It maps to the public validation code.
 * Callers build the message so that it carries the remaining lock time.
 */
package com.solberix.common.exception.common;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a public link login that is locked; the message holds the remaining lock time.
 */
public class FinePubLinkValidateException extends FineEngineException {

    public FinePubLinkValidateException() {
        super();
    }

    /**
     * The remaining lock time can be put in a "{}" mark and is filled in by
     * FineEngineException.format. A mark without an argument stays literal.
     */
    public FinePubLinkValidateException(String message, Object... args) {
        super(message, args);
    }

    public FinePubLinkValidateException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FinePubLinkValidateException(String message, Throwable cause) {
        super(message, cause);
    }

    public FinePubLinkValidateException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.PUBLIC_VALIDATE;
    }
}
