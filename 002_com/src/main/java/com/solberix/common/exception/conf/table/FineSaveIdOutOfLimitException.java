/*
 * Exception type for an over-long id on save; it adds no fields, forwards every constructor's
 * arguments to FineEngineException and does not know the length limit itself.
 */
package com.solberix.common.exception.conf.table;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports an id too long to be saved.
 */
public class FineSaveIdOutOfLimitException extends FineEngineException {

    public FineSaveIdOutOfLimitException() {
        super();
    }

    public FineSaveIdOutOfLimitException(String message, Object... args) {
        super(message, args);
    }

    public FineSaveIdOutOfLimitException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineSaveIdOutOfLimitException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineSaveIdOutOfLimitException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns DAO_ERROR_CODE.SAVE_LENGTH_ERROR, a code from the DAO group rather than a table one,
     * whatever message or cause was given.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.DAO_ERROR_CODE.SAVE_LENGTH_ERROR;
    }
}
