/*
 * Checked error for a dashboard style that already exists, mapped to the report-style-duplicate
 * code. This is the counterpart of FineReportStyleAbsentException, and both delegate every
 * constructor to FineEngineException.
 */
package com.solberix.common.exception.conf.dashboard;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a dashboard style that already exists.
 */
public class FineReportStyleDuplicateException extends FineEngineException {

    public FineReportStyleDuplicateException() {
        super();
    }

    public FineReportStyleDuplicateException(String message, Object... args) {
        super(message, args);
    }

    /**
     * Keeps the cause. Each "{}" is replaced by the next argument, and surplus arguments are
     * ignored.
     */
    public FineReportStyleDuplicateException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineReportStyleDuplicateException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineReportStyleDuplicateException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.REPORT_STYLE_DUPLICATE;
    }
}
