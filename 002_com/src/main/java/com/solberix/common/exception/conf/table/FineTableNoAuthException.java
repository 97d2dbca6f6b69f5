/*
 * Exception type for missing table authority; it keeps no state, and its constructors pass
 * message, format arguments and cause to FineEngineException untouched.
 */
package com.solberix.common.exception.conf.table;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a table the user has no authority on.
 */
public class FineTableNoAuthException extends FineEngineException {

    public FineTableNoAuthException() {
        super();
    }

    public FineTableNoAuthException(String message, Object... args) {
        super(message, args);
    }

    public FineTableNoAuthException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineTableNoAuthException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineTableNoAuthException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns ErrorCode.TABLE_NO_AUTH whichever constructor was used, so the table concerned is
     * known only from the message.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.TABLE_NO_AUTH;
    }
}
