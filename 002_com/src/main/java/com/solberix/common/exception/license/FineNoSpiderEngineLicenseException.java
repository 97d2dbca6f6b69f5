/*
 * Exception type for the extract engine used without a licence; it adds no state and forwards
 * every constructor's arguments to FineEngineException unchanged.
 */
package com.solberix.common.exception.license;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports the extract engine without licence.
 */
public class FineNoSpiderEngineLicenseException extends FineEngineException {

    public FineNoSpiderEngineLicenseException() {
        super();
    }

    public FineNoSpiderEngineLicenseException(String message, Object... args) {
        super(message, args);
    }

    public FineNoSpiderEngineLicenseException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineNoSpiderEngineLicenseException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineNoSpiderEngineLicenseException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns LICENSE_ERROR.NO_SPIDER_ENGINE_LICENSE_EXCEPTION for every instance, whatever
     * message or cause was given.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.LICENSE_ERROR.NO_SPIDER_ENGINE_LICENSE_EXCEPTION;
    }
}
