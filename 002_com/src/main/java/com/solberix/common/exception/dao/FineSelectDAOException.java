/*
 * Exception type for a failed read in the DAO group; it stores nothing and every constructor
 * forwards to FineEngineException unchanged.
 */
package com.solberix.common.exception.dao;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a failed read from the store.
 */
public class FineSelectDAOException extends FineEngineException {

    public FineSelectDAOException() {
        super();
    }

    public FineSelectDAOException(String message, Object... args) {
        super(message, args);
    }

    public FineSelectDAOException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineSelectDAOException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineSelectDAOException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns DAO_ERROR_CODE.SELECT_ERROR for every instance, whatever cause it wraps.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.DAO_ERROR_CODE.SELECT_ERROR;
    }
}
