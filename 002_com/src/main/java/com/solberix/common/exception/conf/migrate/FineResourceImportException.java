/*
 * Checked error for a failed resource import. Like the export error, it reports the generic engine
 * service code, so only the exception type tells the two directions apart.
 */
package com.solberix.common.exception.conf.migrate;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a failed resource import.
 */
public class FineResourceImportException extends FineEngineException {

    public FineResourceImportException() {
        super();
    }

    public FineResourceImportException(String message, Object... args) {
        super(message, args);
    }

    public FineResourceImportException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    /**
     * Chosen for a String plus a Throwable, so the message is not formatted.
     */
    public FineResourceImportException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineResourceImportException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.ENGINE_SERVICE_EXCEPTION;
    }
}
