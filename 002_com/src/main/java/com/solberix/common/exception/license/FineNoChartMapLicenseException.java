/*
 * Exception type for a map used without a licence; it keeps no state and passes every
 * constructor's arguments to FineEngineException.
 */
package com.solberix.common.exception.license;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a map without licence.
 */
public class FineNoChartMapLicenseException extends FineEngineException {

    public FineNoChartMapLicenseException() {
        super();
    }

    public FineNoChartMapLicenseException(String message, Object... args) {
        super(message, args);
    }

    public FineNoChartMapLicenseException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineNoChartMapLicenseException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineNoChartMapLicenseException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns LICENSE_ERROR.NO_MAP_LICENSE_EXCEPTION, a code separate from the plain chart licence
     * code.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.LICENSE_ERROR.NO_MAP_LICENSE_EXCEPTION;
    }
}
