/*
 * Exception type for a failed update in the DAO group; it stores nothing and every constructor
 * forwards to FineEngineException unchanged.
 */
package com.solberix.common.exception.dao;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a failed update of the store.
 */
public class FineUpdateDAOException extends FineEngineException {

    public FineUpdateDAOException() {
        super();
    }

    public FineUpdateDAOException(String message, Object... args) {
        super(message, args);
    }

    public FineUpdateDAOException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineUpdateDAOException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineUpdateDAOException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns DAO_ERROR_CODE.UPDATE_ERROR for every instance, whatever cause it wraps.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.DAO_ERROR_CODE.UPDATE_ERROR;
    }
}
