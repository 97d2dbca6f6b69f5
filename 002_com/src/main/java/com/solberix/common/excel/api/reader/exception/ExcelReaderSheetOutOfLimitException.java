/*
 * Read failure raised for a workbook with too many sheets.
 */
package com.solberix.common.excel.api.reader.exception;

/**
 * The workbook has more sheets than the read allows.
 */
public class ExcelReaderSheetOutOfLimitException extends ExcelReaderException {
    private static final long serialVersionUID = 1L;

    public ExcelReaderSheetOutOfLimitException(String message) {
        super(message);
    }

    public ExcelReaderSheetOutOfLimitException(int sheetCount, int sheetLimit) {
        // Example: 12 sheets against a limit of 10 gives "excel sheet count 12 is over the limit
        // 10".
        super("excel sheet count " + sheetCount + " is over the limit " + sheetLimit);
    }
}
