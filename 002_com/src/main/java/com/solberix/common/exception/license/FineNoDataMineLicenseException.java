/*
 * Exception type for data mining used without a licence; it has no fields and forwards each
 * constructor's arguments to FineEngineException.
 */
package com.solberix.common.exception.license;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports data mining without licence.
 */
public class FineNoDataMineLicenseException extends FineEngineException {

    public FineNoDataMineLicenseException() {
        super();
    }

    public FineNoDataMineLicenseException(String message, Object... args) {
        super(message, args);
    }

    public FineNoDataMineLicenseException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineNoDataMineLicenseException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineNoDataMineLicenseException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns LICENSE_ERROR.NO_DATA_MINE_LICENSE_EXCEPTION for every instance, whichever
     * constructor was used.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.LICENSE_ERROR.NO_DATA_MINE_LICENSE_EXCEPTION;
    }
}
