/*
 * Exception type for a failed remove in the DAO group; it adds no state and its constructors
 * forward everything to FineEngineException.
 */
package com.solberix.common.exception.dao;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a failed remove from the store.
 */
public class FineRemoveDAOException extends FineEngineException {

    public FineRemoveDAOException() {
        super();
    }

    public FineRemoveDAOException(String message, Object... args) {
        super(message, args);
    }

    public FineRemoveDAOException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineRemoveDAOException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineRemoveDAOException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns DAO_ERROR_CODE.REMOVE_ERROR, one of the four DAO codes used by the remove, save,
     * select and update exceptions.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.DAO_ERROR_CODE.REMOVE_ERROR;
    }
}
