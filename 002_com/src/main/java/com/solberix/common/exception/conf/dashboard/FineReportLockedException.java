/*
 * Checked error for a dashboard locked by another user. It is reported with the report-busyness
 * code, so the front end treats it as a busy dashboard rather than a missing one.
 */
package com.solberix.common.exception.conf.dashboard;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a dashboard locked by another user.
 */
public class FineReportLockedException extends FineEngineException {

    public FineReportLockedException() {
        super();
    }

    public FineReportLockedException(String message, Object... args) {
        super(message, args);
    }

    public FineReportLockedException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    /**
     * Chosen for a String and a Throwable, so the message is kept exactly as passed.
     */
    public FineReportLockedException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineReportLockedException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.REPORT_BUSYNESS;
    }
}
