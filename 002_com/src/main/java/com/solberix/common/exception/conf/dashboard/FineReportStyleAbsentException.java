/*
 * Checked error for a dashboard style that does not exist, reported with the report-style-absent
 * code. All constructors delegate unchanged to FineEngineException, which fills the "{}" marks.
 */
package com.solberix.common.exception.conf.dashboard;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a dashboard style that does not exist.
 */
public class FineReportStyleAbsentException extends FineEngineException {

    public FineReportStyleAbsentException() {
        super();
    }

    public FineReportStyleAbsentException(String message, Object... args) {
        super(message, args);
    }

    public FineReportStyleAbsentException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineReportStyleAbsentException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The message is taken from the cause's toString, or is null when the cause is null.
     */
    public FineReportStyleAbsentException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.REPORT_STYLE_ABSENT;
    }
}
