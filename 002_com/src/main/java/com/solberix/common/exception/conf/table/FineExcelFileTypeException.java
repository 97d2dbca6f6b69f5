/*
 * Exception type carrying a fixed Excel file-type error code; its five constructors pass message,
 * format arguments and cause straight to FineEngineException and add no state of their own.
 */
package com.solberix.common.exception.conf.table;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports an Excel file of a wrong type.
 */
public class FineExcelFileTypeException extends FineEngineException {

    public FineExcelFileTypeException() {
        super();
    }

    public FineExcelFileTypeException(String message, Object... args) {
        super(message, args);
    }

    public FineExcelFileTypeException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineExcelFileTypeException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineExcelFileTypeException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns EXCEL_ERROR_CODE.FILE_TYPE_ERROR whichever constructor built the instance, so the
     * code never depends on the message or the cause.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.EXCEL_ERROR_CODE.FILE_TYPE_ERROR;
    }
}
