/*
 * Checked error for a public link that has been shut down, reported with the public-link-shutdown
 * code. This is distinct from FinePubLinkValidateException, which covers a locked login on a link.
 */
package com.solberix.common.exception.conf.dashboard;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a public link that is shut down.
 */
public class FinePubLinkShutdownException extends FineEngineException {

    public FinePubLinkShutdownException() {
        super();
    }

    /**
     * The arguments fill "{}" marks in order. When there are no arguments, the message is returned
     * unchanged.
     */
    public FinePubLinkShutdownException(String message, Object... args) {
        super(message, args);
    }

    public FinePubLinkShutdownException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FinePubLinkShutdownException(String message, Throwable cause) {
        super(message, cause);
    }

    public FinePubLinkShutdownException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.PUBLIC_LINK_SHUTDOWN;
    }
}
