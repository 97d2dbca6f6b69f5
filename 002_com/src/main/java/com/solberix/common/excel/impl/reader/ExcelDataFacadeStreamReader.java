/*
 * Walks an already-read result as a stream, keeping a cursor of sheet index and row index.
 * sheetIndex starts at -1, so nextSheet must be called before any sheet data is read. Each
 * successful nextSheet resets rowIndex to the first row of the new sheet.
 */
package com.solberix.common.excel.impl.reader;

import com.solberix.common.excel.api.reader.ExcelStreamReader;
import com.solberix.common.excel.api.reader.result.ExcelReadResult;

import java.util.Collections;
import java.util.List;

/**
 * Presents an in-memory read result through the stream reader interface, sheet by sheet in
 * result order. A null result has no sheets.
 */
public class ExcelDataFacadeStreamReader implements ExcelStreamReader {
    private final List<ExcelReadResult.Sheet> sheets;
    private int sheetIndex = -1;
    private int rowIndex;

    public ExcelDataFacadeStreamReader(ExcelReadResult result) {
        // The result's own list is used as given, and a null result or a null sheet list becomes
        // an empty list.
        this.sheets = null == result || null == result.getSheets() ? Collections.emptyList() : result.getSheets();
    }

    @Override
    public boolean nextSheet() {
        if (sheetIndex + 1 >= sheets.size()) {
            // Pinning the index at the end keeps later nextSheet calls returning false instead of
            // moving further.
            sheetIndex = sheets.size();
            return false;
        }
        sheetIndex++;
        rowIndex = 0;
        return true;
    }

    private ExcelReadResult.Sheet current() {
        if (sheetIndex < 0 || sheetIndex >= sheets.size()) {
            throw new IllegalStateException("no current sheet, call nextSheet first");
        }
        return sheets.get(sheetIndex);
    }

    @Override
    public ExcelReadResult.SheetInfo getSheetInfo() {
        return current().getSheetInfo();
    }

    @Override
    public String[] getColumnNames() {
        return current().getColumnNames();
    }

    @Override
    public boolean hasNextRow() {
        // Returns false before the first nextSheet and after the end or close, where the other
        // accessors throw.
        return sheetIndex >= 0 && sheetIndex < sheets.size() && rowIndex < current().getData().size();
    }

    @Override
    public Object[] nextRow() {
        // No bounds check of its own, so call it only after hasNextRow returns true.
        return current().getData().get(rowIndex++);
    }

    @Override
    public void close() {
        sheetIndex = sheets.size();
    }
}
