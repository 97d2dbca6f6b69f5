/*
 * Exception type for an unsupported table type with no fields of its own; each constructor passes
 * its arguments to FineEngineException unchanged.
 */
package com.solberix.common.exception.conf.table;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a table type that is not supported.
 */
public class FineTableUnSupportException extends FineEngineException {

    public FineTableUnSupportException() {
        super();
    }

    public FineTableUnSupportException(String message, Object... args) {
        super(message, args);
    }

    public FineTableUnSupportException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineTableUnSupportException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineTableUnSupportException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns ErrorCode.TABLE_TYPE_UN_SUPPORT for every instance, so the type that failed is known
     * only from the message.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.TABLE_TYPE_UN_SUPPORT;
    }
}
