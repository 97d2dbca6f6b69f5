/*
 * Checked error for an attachment that cannot be found in storage. Every constructor hands its
 * arguments unchanged to FineEngineException, which fills the "{}" marks. The error code is the
 * generic engine service code, the same one FineEngineServiceException reports.
 */
package com.solberix.common.exception;

import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports an attachment that is not stored.
 */
public class FineAttachmentAbsentException extends FineEngineException {

    public FineAttachmentAbsentException() {
        super();
    }

    public FineAttachmentAbsentException(String message, Object... args) {
        super(message, args);
    }

    public FineAttachmentAbsentException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineAttachmentAbsentException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineAttachmentAbsentException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.ENGINE_SERVICE_EXCEPTION;
    }
}
