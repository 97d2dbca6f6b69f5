/*
 * Thin adapter over ExcelStreamReader that forwards every call unchanged, so it keeps the reader's
 * call order and error behaviour, including EngineException during reading.
 */
package com.solberix.common.excel.impl.data;

import com.solberix.common.excel.api.reader.ExcelStreamReader;
import com.solberix.common.excel.api.reader.result.ExcelReadResult;

/**
 * Row-by-row access to one Excel item, sheet after sheet: nextSheet, then hasNextRow / nextRow,
 * and close when done.
 */
public class ExcelDataIterator implements AutoCloseable {
    private final ExcelStreamReader reader;

    public ExcelDataIterator(ExcelStreamReader reader) {
        this.reader = reader;
    }

    public boolean nextSheet() {
        return reader.nextSheet();
    }

    public ExcelReadResult.SheetInfo getSheetInfo() {
        return reader.getSheetInfo();
    }

    public String[] getColumnNames() {
        return reader.getColumnNames();
    }

    public boolean hasNextRow() {
        return reader.hasNextRow();
    }

    public Object[] nextRow() {
        return reader.nextRow();
    }

    @Override
    public void close() {
        // Closing the iterator also closes the wrapped reader, so callers need close only the
        // iterator.
        reader.close();
    }
}
