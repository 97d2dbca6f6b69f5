/*
 * Exception type for a widget with no result; it has no fields, and every constructor forwards to
 * FineEngineException unchanged.
 */
package com.solberix.common.exception.execute;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a widget without a result.
 */
public class FineWidgetNoDataException extends FineEngineException {

    public FineWidgetNoDataException() {
        super();
    }

    public FineWidgetNoDataException(String message, Object... args) {
        super(message, args);
    }

    public FineWidgetNoDataException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineWidgetNoDataException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineWidgetNoDataException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns ErrorCode.WIDGET_NO_DATA for every instance, independent of message and cause.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.WIDGET_NO_DATA;
    }
}
