/*
 * Subtype of ExcelReaderException for a file whose type no reader accepts, so callers can catch it
 * separately from other read failures.
 */
package com.solberix.common.excel.api.reader.exception;

/**
 * The file is not of a kind the readers understand (xls, xlsx or csv).
 */
public class ExcelFileTypeException extends ExcelReaderException {
    private static final long serialVersionUID = 1L;

    public ExcelFileTypeException(String message) {
        super(message);
    }

    public ExcelFileTypeException(String message, Throwable cause) {
        super(message, cause);
    }
}
