/*
 * Exposes a window of another frame's rows that starts at offset and holds at most limit rows,
 * adding offset to each row before delegating. The row count is clamped so it never goes below
 * zero. A null delegate yields zero rows and zero columns.
 */
package com.solberix.spider.impl.fast.datamodel;

import com.solberix.mem.model.SizeOfEstimator;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class LimitDataFrame extends AbstractDataFrame {
    private DataFrame delegate;
    private int limit;
    private int offset;

    public LimitDataFrame(DataFrame delegate, int limit, int offset) {
        this.delegate = delegate;
        this.limit = limit;
        this.offset = offset;
        this.rowSize = initRowSize(limit, offset);
        // A null delegate gives zero columns, but getSchema and every read call the delegate
        // directly, so they need a non-null one.
        this.columnSize = delegate == null? 0: delegate.getColumnSize();
        calMemUnit();
    }

    private int initRowSize(int limit, int offset) {
        // Rows left after the offset, capped by limit: 10 rows with offset 8 and limit 5 give
        // min(5, 2) = 2, while offset 12 gives -2, which is clamped to 0 below.
        int rowSize = delegate == null? 0: Math.min(limit, delegate.getRowSize() - offset);
        if (rowSize < 0) {
            return 0;
        } else {
            return rowSize;
        }
    }
    @Override
    public DataFrame getDataFrame() {
        return this;
    }

    @Override
    public Schema getSchema() {
        return delegate.getSchema();
    }

    @Override
    public Object getObject(int row, int column) {
        // Row r reads delegate row r + offset, and row is not checked against rowSize here.
        return delegate.getObject(row + offset, column);
    }

    @Override
    public boolean getBoolean(int row, int column) {
        return delegate.getBoolean(row + offset, column);
    }

    @Override
    public int getInt(int row, int column) {
        return delegate.getInt(row + offset, column);
    }

    @Override
    public long getLong(int row, int column) {
        return delegate.getLong(row + offset, column);
    }

    @Override
    public float getFloat(int row, int column) {
        return delegate.getFloat(row + offset, column);
    }

    @Override
    public double getDouble(int row, int column) {
        return delegate.getDouble(row + offset, column);
    }

    @Override
    public String getString(int row, int column) {
        return delegate.getString(row + offset, column);
    }

    @Override
    public Date getDate(int row, int column) {
        return delegate.getDate(row + offset, column);
    }

    @Override
    public Time getTime(int row, int column) {
        return delegate.getTime(row + offset, column);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        return delegate.getTimestamp(row + offset, column);
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // Both rows are shifted by offset, so comparisons match the rows the getters return.
        return delegate.compareValue(column, row1 + offset, row2 + offset);
    }

    @Override
    protected void calMemUnit() {
        // The estimate is the whole delegate, even when the window is small.
        memEstimate = SizeOfEstimator.sizeOf(delegate).value();
    }
}
