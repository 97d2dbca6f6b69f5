/*
 * Exception type for a failed save in the DAO group; it has no fields and its constructors forward
 * their arguments to FineEngineException.
 */
package com.solberix.common.exception.dao;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a failed save to the store.
 */
public class FineSaveDAOException extends FineEngineException {

    public FineSaveDAOException() {
        super();
    }

    public FineSaveDAOException(String message, Object... args) {
        super(message, args);
    }

    public FineSaveDAOException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineSaveDAOException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineSaveDAOException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns DAO_ERROR_CODE.SAVE_ERROR; an over-long id on save uses SAVE_LENGTH_ERROR from the
     * same group instead.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.DAO_ERROR_CODE.SAVE_ERROR;
    }
}
