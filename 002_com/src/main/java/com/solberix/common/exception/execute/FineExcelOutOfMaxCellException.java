/*
 * Exception type for an export over the cell limit; the constructors forward to
 * FineEngineException, and the limit itself is not stored.
 */
package com.solberix.common.exception.execute;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports an export with more cells than allowed.
 */
public class FineExcelOutOfMaxCellException extends FineEngineException {

    public FineExcelOutOfMaxCellException() {
        super();
    }

    public FineExcelOutOfMaxCellException(String message, Object... args) {
        super(message, args);
    }

    public FineExcelOutOfMaxCellException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineExcelOutOfMaxCellException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineExcelOutOfMaxCellException(Throwable cause) {
        super(cause);
    }

    /**
     * Unlike its siblings it wraps the constant in String.valueOf, which turns whatever type
     * EXPORT_OUT_OF_MAX_CELL has into the String this method must return.
     */
    @Override
    public String errorCode() {
        return String.valueOf(BICommonConstants.ErrorCode.EXCEL_ERROR_CODE.EXPORT_OUT_OF_MAX_CELL);
    }
}
