/*
 * Exception type for a distinct median that runs out of memory; it keeps no state and its
 * constructors forward to FineEngineException unchanged.
 */
package com.solberix.common.exception.execute;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a distinct median that runs out of memory.
 */
public class FineMedianDistinctMemoryException extends FineEngineException {

    public FineMedianDistinctMemoryException() {
        super();
    }

    public FineMedianDistinctMemoryException(String message, Object... args) {
        super(message, args);
    }

    public FineMedianDistinctMemoryException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineMedianDistinctMemoryException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineMedianDistinctMemoryException(Throwable cause) {
        super(cause);
    }

    /**
     * The code comes from RES_STATUS, as DEDIAN_DISINCT_ERROR, rather than from ErrorCode, so a
     * search of the ErrorCode constants will not find it.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.RES_STATUS.DEDIAN_DISINCT_ERROR;
    }
}
