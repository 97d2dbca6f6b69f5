/*
 * Exception type for a failed public link login; it stores nothing itself, so any count must
 * already be in the message or the format arguments.
 */
package com.solberix.common.exception.platform;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a failed public link login; the message holds the remaining tries.
 */
public class FinePubLinkLoginCheckException extends FineEngineException {

    public FinePubLinkLoginCheckException() {
        super();
    }

    public FinePubLinkLoginCheckException(String message, Object... args) {
        super(message, args);
    }

    public FinePubLinkLoginCheckException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FinePubLinkLoginCheckException(String message, Throwable cause) {
        super(message, cause);
    }

    public FinePubLinkLoginCheckException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns ErrorCode.PUBLIC_LINK_CHECK_FALSE for every instance, whatever the message says.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.PUBLIC_LINK_CHECK_FALSE;
    }
}
