/*
 * Pull-style reading contract that walks a file without holding every sheet at once; because it is
 * AutoCloseable it fits try-with-resources.
 */
package com.solberix.common.excel.api.reader;

import com.solberix.common.excel.api.reader.result.ExcelReadResult;

/**
 * Reads a file sheet by sheet and row by row: nextSheet, then hasNextRow / nextRow until the
 * sheet is done, and close at the end. Errors while reading surface as EngineException.
 */
public interface ExcelStreamReader extends AutoCloseable {

    /**
     * Moves to the next sheet to read; false when none is left.
     */
    boolean nextSheet();

    ExcelReadResult.SheetInfo getSheetInfo();

    /**
     * The header row of the current sheet.
     */
    String[] getColumnNames();

    /**
     * Call only after nextSheet has returned true; it answers for the current sheet alone.
     */
    boolean hasNextRow();

    Object[] nextRow();

    @Override
    void close();
}
