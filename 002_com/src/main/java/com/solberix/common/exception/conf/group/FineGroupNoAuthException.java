/*
 * Checked error for a group the user has no authority on, reported with the group-no-auth code.
 * Every constructor is a plain delegation to FineEngineException.
 */
package com.solberix.common.exception.conf.group;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a group the user has no authority on.
 */
public class FineGroupNoAuthException extends FineEngineException {

    public FineGroupNoAuthException() {
        super();
    }

    public FineGroupNoAuthException(String message, Object... args) {
        super(message, args);
    }

    public FineGroupNoAuthException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineGroupNoAuthException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The detail message comes from the cause's toString, or is null if no cause is given.
     */
    public FineGroupNoAuthException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.GROUP_NO_AUTH;
    }
}
