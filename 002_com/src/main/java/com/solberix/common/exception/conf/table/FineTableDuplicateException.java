/*
 * Exception type for a table name already in use, told apart from its siblings only by its code;
 * the constructors forward to FineEngineException and add no state.
 */
package com.solberix.common.exception.conf.table;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a table name that is already used.
 */
public class FineTableDuplicateException extends FineEngineException {

    public FineTableDuplicateException() {
        super();
    }

    public FineTableDuplicateException(String message, Object... args) {
        super(message, args);
    }

    public FineTableDuplicateException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineTableDuplicateException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineTableDuplicateException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns ErrorCode.TABLE_DUPLICATE no matter which constructor built the instance.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.TABLE_DUPLICATE;
    }
}
