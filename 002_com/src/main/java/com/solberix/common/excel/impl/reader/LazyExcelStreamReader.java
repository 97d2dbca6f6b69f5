/*
 * Wraps a whole-file reader so nothing is read until the stream is first used. After that it
 * serves sheets and rows from an in-memory facade over the reader's result. Every accessor goes
 * through delegate, so whichever accessor is called first triggers the read, not only nextSheet.
 */
package com.solberix.common.excel.impl.reader;

import com.solberix.common.excel.api.reader.ExcelReader;
import com.solberix.common.excel.api.reader.ExcelStreamReader;
import com.solberix.common.excel.api.reader.exception.ExcelReaderException;
import com.solberix.common.excel.api.reader.result.ExcelReadResult;
import com.solberix.exception.EngineException;

/**
 * Stream view over a whole-file reader: the file is read on the first nextSheet call. Read
 * failures are thrown as EngineException.
 */
public class LazyExcelStreamReader implements ExcelStreamReader {
    private final ExcelReader reader;
    private ExcelDataFacadeStreamReader delegate;

    public LazyExcelStreamReader(ExcelReader reader) {
        this.reader = reader;
    }

    private ExcelDataFacadeStreamReader delegate() {
        // If the read fails the delegate stays null, so the next call tries the read again.
        if (null == delegate) {
            try {
                reader.read();
            } catch (ExcelReaderException e) {
                // Read failures leave the stream methods as EngineException, with the reader
                // exception kept as the cause.
                throw new EngineException(e.getMessage(), e);
            }
            delegate = new ExcelDataFacadeStreamReader(reader.getResult());
        }
        return delegate;
    }

    @Override
    public boolean nextSheet() {
        return delegate().nextSheet();
    }

    @Override
    public ExcelReadResult.SheetInfo getSheetInfo() {
        return delegate().getSheetInfo();
    }

    @Override
    public String[] getColumnNames() {
        return delegate().getColumnNames();
    }

    @Override
    public boolean hasNextRow() {
        return delegate().hasNextRow();
    }

    @Override
    public Object[] nextRow() {
        return delegate().nextRow();
    }

    @Override
    public void close() {
        // Closing before any use does not read the file, and the wrapped reader itself is not
        // closed here.
        if (null != delegate) {
            delegate.close();
        }
    }
}
