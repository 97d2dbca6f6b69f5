/*
 * Base for readers that load a whole file into memory. read opens the item's stream and hands it
 * to the subclass's readSheets, and it publishes the collected result only after that succeeds.
 * Subclasses pass each data row through addRow, which asks remaining for the space left. readRows
 * counts rows across all sheets of one read, so an all-rows limit and a per-sheet limit can both
 * be applied.
 */
package com.solberix.common.excel.impl.reader;

import com.solberix.common.excel.api.reader.ExcelReadItem;
import com.solberix.common.excel.api.reader.ExcelReader;
import com.solberix.common.excel.api.reader.context.ExcelReadContext;
import com.solberix.common.excel.api.reader.context.ExcelReadLimit;
import com.solberix.common.excel.api.reader.exception.ExcelReaderException;
import com.solberix.common.excel.api.reader.result.DefaultExcelReadResult;
import com.solberix.common.excel.api.reader.result.ExcelReadResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Shared row-limit bookkeeping for whole-file readers. The first row of a sheet is its header;
 * every following non-blank row is a data row. An AllRowLimit caps the rows of all sheets
 * together, a SheetRowLimit each sheet on its own; a negative value reads everything.
 */
public abstract class AbstractExcelReader implements ExcelReader {
    protected final ExcelReadItem readItem;
    protected final ExcelReadContext context;
    private ExcelReadResult result;
    /**
     * Data rows added during the current read over all sheets; it is reset at the start of each
     * read, so reading again counts from zero.
     */
    private int readRows;

    protected AbstractExcelReader(ExcelReadItem readItem, ExcelReadContext context) {
        this.readItem = readItem;
        this.context = context;
    }

    @Override
    public void read() throws ExcelReaderException {
        readRows = 0;
        DefaultExcelReadResult readResult = new DefaultExcelReadResult();
        // The stream is closed however readSheets ends. An IOException from reading or closing is
        // wrapped with the file name, while an ExcelReaderException passes through unchanged.
        try (InputStream in = readItem.openStream()) {
            readSheets(in, readResult);
        } catch (IOException e) {
            throw new ExcelReaderException("read excel " + readItem.getFileName() + " failed: " + e.getMessage(), e);
        }
        // Set only on success, so after a failed read getResult still returns the previous result,
        // or null if there was none.
        this.result = readResult;
    }

    protected abstract void readSheets(InputStream in, DefaultExcelReadResult result) throws ExcelReaderException, IOException;

    @Override
    public ExcelReadResult getResult() {
        return result;
    }

    /**
     * How many more rows the current sheet may take, given the rows it already has; negative
     * means no cap.
     */
    protected int remaining(int rowsInSheet) {
        ExcelReadLimit limit = context.getLimit();
        if (null == limit || limit.isNoLimit()) {
            return -1;
        }
        // Example: an all-rows limit of 100 after 98 rows gives 2, and a per-sheet limit of 10
        // with 10 rows already in the sheet gives 0.
        int cap = limit.accept(new ExcelReadLimit.Visitor<Integer>() {
            @Override
            public Integer visit(ExcelReadLimit.AllRowLimit allRowLimit) {
                return allRowLimit.getLimit() - readRows;
            }

            @Override
            public Integer visit(ExcelReadLimit.SheetRowLimit sheetRowLimit) {
                return sheetRowLimit.getSheetLimit() - rowsInSheet;
            }
        });
        // The clamp turns an overshoot into 0, so a cap already passed means stop rather than
        // being read as no cap.
        return Math.max(cap, 0);
    }

    /**
     * Adds a data row unless the limit is reached; returns false when no more rows may be added
     * to this sheet.
     */
    protected boolean addRow(List<Object[]> rows, Object[] row) {
        int left = remaining(rows.size());
        if (left == 0) {
            return false;
        }
        rows.add(row);
        readRows++;
        // With exactly one slot left the row is still added, but false tells the caller to stop;
        // with -1 (no cap) this is always true.
        return left != 1;
    }

    protected static boolean isBlank(Object[] row) {
        for (Object o : row) {
            // A row is blank only when every value is null or whitespace-only text; any number,
            // date or other object makes it non-blank.
            if (null != o && !(o instanceof String && ((String) o).trim().isEmpty())) {
                return false;
            }
        }
        return true;
    }
}
