/*
 * Checked error for a dashboard that timed out, reported with the report-hangout code. Every
 * constructor is a straight delegation to FineEngineException.
 */
package com.solberix.common.exception.conf.dashboard;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a dashboard that timed out.
 */
public class FineReportHangoutException extends FineEngineException {

    public FineReportHangoutException() {
        super();
    }

    public FineReportHangoutException(String message, Object... args) {
        super(message, args);
    }

    /**
     * Keeps the cause and formats the message. For example, "{} ms" with 500 gives "500 ms".
     */
    public FineReportHangoutException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineReportHangoutException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineReportHangoutException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.REPORT_HANGOUT;
    }
}
