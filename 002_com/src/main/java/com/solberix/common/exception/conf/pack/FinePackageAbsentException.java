/*
 * Checked error for a package that does not exist, reported with the package-absent code. All
 * constructors delegate unchanged to FineEngineException, which handles the "{}" filling.
 */
package com.solberix.common.exception.conf.pack;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a package that does not exist.
 */
public class FinePackageAbsentException extends FineEngineException {

    public FinePackageAbsentException() {
        super();
    }

    public FinePackageAbsentException(String message, Object... args) {
        super(message, args);
    }

    public FinePackageAbsentException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    /**
     * Selected when the second argument is a Throwable, so the message is stored verbatim.
     */
    public FinePackageAbsentException(String message, Throwable cause) {
        super(message, cause);
    }

    public FinePackageAbsentException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.PACKAGE_ABSENT;
    }
}
