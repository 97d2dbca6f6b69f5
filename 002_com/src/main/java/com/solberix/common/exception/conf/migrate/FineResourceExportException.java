/*
 * Checked error for a failed resource export. It carries the generic engine service code rather
 * than a code of its own, shared with the import, attachment and engine service errors.
 */
package com.solberix.common.exception.conf.migrate;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a failed resource export.
 */
public class FineResourceExportException extends FineEngineException {

    public FineResourceExportException() {
        super();
    }

    public FineResourceExportException(String message, Object... args) {
        super(message, args);
    }

    /**
     * Keeps the cause and fills the "{}" marks in order. Marks left without arguments stay in the
     * text.
     */
    public FineResourceExportException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineResourceExportException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineResourceExportException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.ENGINE_SERVICE_EXCEPTION;
    }
}
