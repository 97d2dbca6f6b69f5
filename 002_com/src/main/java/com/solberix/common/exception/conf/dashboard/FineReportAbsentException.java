/*
 * Checked error for a dashboard that does not exist, reported with the report-absent code. Widget
 * and style lookups have their own absent errors with separate codes.
 */
package com.solberix.common.exception.conf.dashboard;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a dashboard that does not exist.
 */
public class FineReportAbsentException extends FineEngineException {

    public FineReportAbsentException() {
        super();
    }

    public FineReportAbsentException(String message, Object... args) {
        super(message, args);
    }

    public FineReportAbsentException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    /**
     * With a String and a Throwable, the message is stored as given, with no "{}" filling.
     */
    public FineReportAbsentException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineReportAbsentException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.REPORT_ABSENT;
    }
}
