/*
 * Checked base exception for read failures, with constructors for a message, a cause, or both, so
 * the underlying error travels along.
 */
package com.solberix.common.excel.api.reader.exception;

/**
 * A file could not be read as a workbook.
 */
public class ExcelReaderException extends Exception {
    private static final long serialVersionUID = 1L;

    public ExcelReaderException(String message) {
        super(message);
    }

    public ExcelReaderException(String message, Throwable cause) {
        super(message, cause);
    }

    public ExcelReaderException(Throwable cause) {
        super(cause);
    }
}
