/*
 * Checked error for a package the user has no authority on, reported with the package-no-auth
 * code. Unlike most siblings, it extends AbstractDetailErrorMsgException, and every constructor
 * passes its arguments to that class unchanged.
 */
package com.solberix.common.exception.conf.pack;

import com.solberix.common.exception.AbstractDetailErrorMsgException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a package the user has no authority on.
 */
public class FinePackageNoAuthException extends AbstractDetailErrorMsgException {

    public FinePackageNoAuthException() {
        super();
    }

    public FinePackageNoAuthException(String message, Object... args) {
        super(message, args);
    }

    public FinePackageNoAuthException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FinePackageNoAuthException(String message, Throwable cause) {
        super(message, cause);
    }

    public FinePackageNoAuthException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.PACKAGE_NO_AUTH;
    }
}
