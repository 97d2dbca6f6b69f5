/*
 * Contract for readers that load a whole file into an ExcelReadResult in a single call.
 */
package com.solberix.common.excel.api.reader;

import com.solberix.common.excel.api.reader.exception.ExcelReaderException;
import com.solberix.common.excel.api.reader.result.ExcelReadResult;

/**
 * Reads a whole file at once: read, then getResult.
 */
public interface ExcelReader {

    /**
     * Fails with ExcelReaderException when the file cannot be read.
     */
    void read() throws ExcelReaderException;

    /**
     * The result of the last read, or null before read.
     */
    ExcelReadResult getResult();
}
