/*
 * Checked error for a package that already exists, reported with the package-duplicate code. It is
 * the counterpart of FinePackageAbsentException, and its constructors simply delegate.
 */
package com.solberix.common.exception.conf.pack;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a package that already exists.
 */
public class FinePackageDuplicateException extends FineEngineException {

    public FinePackageDuplicateException() {
        super();
    }

    public FinePackageDuplicateException(String message, Object... args) {
        super(message, args);
    }

    /**
     * For example, "package {}" with "p1" gives "package p1". Any extra arguments are dropped.
     */
    public FinePackageDuplicateException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FinePackageDuplicateException(String message, Throwable cause) {
        super(message, cause);
    }

    public FinePackageDuplicateException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.PACKAGE_DUPLICATE;
    }
}
