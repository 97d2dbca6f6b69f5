/*
 * Exception type for an Excel file past the sheet count limit; it keeps no state, each constructor
 * hands message, format arguments or cause to FineEngineException unchanged, and the limit itself
 * is neither checked nor stored here.
 */
package com.solberix.common.exception.conf.table;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports an Excel file with too many sheets.
 */
public class FineExcelSheetOutOfLimitException extends FineEngineException {

    public FineExcelSheetOutOfLimitException() {
        super();
    }

    public FineExcelSheetOutOfLimitException(String message, Object... args) {
        super(message, args);
    }

    public FineExcelSheetOutOfLimitException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineExcelSheetOutOfLimitException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineExcelSheetOutOfLimitException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns EXCEL_ERROR_CODE.SHEET_OUT_OF_LIMIT regardless of which constructor was used.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.EXCEL_ERROR_CODE.SHEET_OUT_OF_LIMIT;
    }
}
