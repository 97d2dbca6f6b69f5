/*
 * Exception type with no state of its own; its constructors pass their arguments straight to
 * FineEngineException, and only the error code override sets it apart.
 */
package com.solberix.common.exception.conf.table;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a table left out of the red-mark check.
 */
public class FineExcludeRedMarkException extends FineEngineException {

    public FineExcludeRedMarkException() {
        super();
    }

    public FineExcludeRedMarkException(String message, Object... args) {
        super(message, args);
    }

    public FineExcludeRedMarkException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineExcludeRedMarkException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineExcludeRedMarkException(Throwable cause) {
        super(cause);
    }

    /**
     * The code is ErrorCode.TABLE_UN_REACHABLE rather than a red-mark constant, so comparing codes
     * gives the same value as any other use of that unreachable-table code.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.TABLE_UN_REACHABLE;
    }
}
