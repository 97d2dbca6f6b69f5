/*
 * Checked error for a dashboard that already exists, mapped to the report-duplicate code. Unlike
 * most of its siblings, it extends AbstractDetailErrorMsgException, and every constructor passes
 * its arguments to that class unchanged.
 */
package com.solberix.common.exception.conf.dashboard;

import com.solberix.common.exception.AbstractDetailErrorMsgException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a dashboard that already exists.
 */
public class FineReportDuplicateException extends AbstractDetailErrorMsgException {

    public FineReportDuplicateException() {
        super();
    }

    public FineReportDuplicateException(String message, Object... args) {
        super(message, args);
    }

    public FineReportDuplicateException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineReportDuplicateException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineReportDuplicateException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.REPORT_DUPLICATE;
    }
}
