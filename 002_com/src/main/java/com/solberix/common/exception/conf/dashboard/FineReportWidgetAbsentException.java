/*
 * Checked error for a widget that does not exist, reported with the widget-absent code. The
 * constructors only delegate, so message formatting follows FineEngineException.
 */
package com.solberix.common.exception.conf.dashboard;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a widget that does not exist.
 */
public class FineReportWidgetAbsentException extends FineEngineException {

    public FineReportWidgetAbsentException() {
        super();
    }

    public FineReportWidgetAbsentException(String message, Object... args) {
        super(message, args);
    }

    public FineReportWidgetAbsentException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    /**
     * A String plus a Throwable selects this form, and the message is stored without filling any
     * "{}".
     */
    public FineReportWidgetAbsentException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineReportWidgetAbsentException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.WIDGET_ABSENT;
    }
}
