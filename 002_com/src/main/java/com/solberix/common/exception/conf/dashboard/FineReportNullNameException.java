/*
 * Checked error for a dashboard that has no name, reported with the report-null-name code. It is
 * separate from FineDashboardDuplicateNameException, which covers a name that is already taken.
 */
package com.solberix.common.exception.conf.dashboard;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a dashboard without a name.
 */
public class FineReportNullNameException extends FineEngineException {

    public FineReportNullNameException() {
        super();
    }

    /**
     * With no arguments, format returns the message unchanged, so a plain string works.
     */
    public FineReportNullNameException(String message, Object... args) {
        super(message, args);
    }

    public FineReportNullNameException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineReportNullNameException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineReportNullNameException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.REPORT_NULL_NAME;
    }
}
