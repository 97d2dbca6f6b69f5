/*
 * Exception type for a table held by another user; unlike the other table exceptions here it
 * extends AbstractDetailErrorMsgException, to which every constructor hands its arguments
 * unchanged.
 */
package com.solberix.common.exception.conf.table;

import com.solberix.common.exception.AbstractDetailErrorMsgException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a table locked by another user.
 */
public class FineTableLockedException extends AbstractDetailErrorMsgException {

    public FineTableLockedException() {
        super();
    }

    public FineTableLockedException(String message, Object... args) {
        super(message, args);
    }

    public FineTableLockedException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineTableLockedException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineTableLockedException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns ErrorCode.TABLE_BUSYNESS for every instance.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.TABLE_BUSYNESS;
    }
}
