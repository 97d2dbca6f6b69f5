/*
 * Views a chosen subset or reordering of another frame's rows through an index array: row r here
 * reads row index[r] of the delegate, with columns unchanged. The row count is the array length.
 * The memory estimate is taken once at construction and adds the array to the delegate's size.
 */
package com.solberix.spider.impl.fast.datamodel;

import com.solberix.mem.model.SizeOfEstimator;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class FilterDataFrame extends AbstractDataFrame {
    private DataFrame delegate;
    /**
     * Delegate row numbers in view order; for example {4, 1} makes row 0 read delegate row 4 and
     * row 1 read delegate row 1. Entries are not checked, so each must be a valid delegate row.
     */
    private int[] index;

    public FilterDataFrame(DataFrame dataFrame, int[] index) {
        this.delegate = dataFrame;
        this.index = index;
        // An empty array gives a frame with zero rows.
        this.rowSize = index.length;
        this.columnSize = dataFrame.getColumnSize();
        calMemUnit();
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // Both rows are translated before comparing, so sorting this view orders rows by the
        // delegate's values at the mapped rows.
        return delegate.compareValue(column, getRealRow(row1), getRealRow(row2));
    }

    @Override
    public boolean getBoolean(int row, int column) {
        return delegate.getBoolean(getRealRow(row), column);
    }

    @Override
    public int getInt(int row, int column) {
        return delegate.getInt(getRealRow(row), column);
    }

    @Override
    public long getLong(int row, int column) {
        return delegate.getLong(getRealRow(row), column);
    }

    @Override
    public float getFloat(int row, int column) {
        return delegate.getFloat(getRealRow(row), column);
    }

    @Override
    public double getDouble(int row, int column) {
        return delegate.getDouble(getRealRow(row), column);
    }

    @Override
    public String getString(int row, int column) {
        return delegate.getString(getRealRow(row), column);
    }

    @Override
    public Date getDate(int row, int column) {
        return delegate.getDate(getRealRow(row), column);
    }

    @Override
    public Time getTime(int row, int column) {
        return delegate.getTime(getRealRow(row), column);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        return delegate.getTimestamp(getRealRow(row), column);
    }

    @Override
    public Object getObject(int row, int column) {
        return delegate.getObject(getRealRow(row), column);
    }

    private int getRealRow(int row) {
        return index[row];
    }

    @Override
    public DataFrame getDataFrame() {
        return this;
    }

    @Override
    public Schema getSchema() {
        // Row selection keeps every column, so the delegate's schema applies as is.
        return delegate.getSchema();
    }

    @Override
    protected void calMemUnit() {
        memEstimate = SizeOfEstimator.sizeOf(delegate).value();
        memEstimate += SizeOfEstimator.sizeOf(index).value();
    }
}
