/*
 * Exception type carrying the absent-table error code; it has no fields, and all five constructors
 * forward their arguments to FineEngineException unchanged.
 */
package com.solberix.common.exception.conf.table;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a table that does not exist.
 */
public class FineTableAbsentException extends FineEngineException {

    public FineTableAbsentException() {
        super();
    }

    public FineTableAbsentException(String message, Object... args) {
        super(message, args);
    }

    public FineTableAbsentException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineTableAbsentException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineTableAbsentException(Throwable cause) {
        super(cause);
    }

    /**
     * Same code, ErrorCode.TABLE_ABSENT, for every instance; BasicTableCompiler throws it for any
     * lookup of another table by field or table id.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.TABLE_ABSENT;
    }
}
