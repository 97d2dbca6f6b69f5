/*
 * Exception type for a misplaced sheet header, set apart from its Excel siblings only by its error
 * code; the constructors forward their arguments to FineEngineException as given and the class
 * holds no fields.
 */
package com.solberix.common.exception.conf.table;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports an Excel sheet whose header is not the first row.
 */
public class FineExcelHeaderException extends FineEngineException {

    public FineExcelHeaderException() {
        super();
    }

    public FineExcelHeaderException(String message, Object... args) {
        super(message, args);
    }

    public FineExcelHeaderException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineExcelHeaderException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineExcelHeaderException(Throwable cause) {
        super(cause);
    }

    /**
     * Answers EXCEL_ERROR_CODE.TABLE_HEADER_ERROR for every instance, so message and cause never
     * change the code that is reported.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.EXCEL_ERROR_CODE.TABLE_HEADER_ERROR;
    }
}
