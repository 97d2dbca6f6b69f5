/*
 * Exception type for a chart used without a licence; it stores nothing and forwards each
 * constructor's arguments to FineEngineException.
 */
package com.solberix.common.exception.license;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a chart without licence.
 */
public class FineNoChartLicenseException extends FineEngineException {

    public FineNoChartLicenseException() {
        super();
    }

    public FineNoChartLicenseException(String message, Object... args) {
        super(message, args);
    }

    public FineNoChartLicenseException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineNoChartLicenseException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineNoChartLicenseException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns LICENSE_ERROR.NO_CHART_LICENSE_EXCEPTION, one of the four licence codes used by the
     * exceptions in this package.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.LICENSE_ERROR.NO_CHART_LICENSE_EXCEPTION;
    }
}
