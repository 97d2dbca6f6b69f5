/*
 * Presents a chosen subset or reordering of another data model's columns. Each accessor maps the
 * column through the index array and then delegates, while row numbers pass through unchanged. The
 * column count is the array's length, and the row count is the delegate's.
 */
package com.solberix.spider.impl.executor.refactoring;

import com.solberix.api.model.DataModel;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

class FilterDataModel implements DataModel {
    private DataModel delegate;
    /**
     * Maps view columns to delegate columns. For example, {3, 0} makes column 0 read delegate
     * column 3 and column 1 read delegate column 0. A column outside the array's range throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] index;

    public FilterDataModel(DataModel delegate, int[] index) {
        this.delegate = delegate;
        this.index = index;
    }

    @Override
    public int getColumnSize() {
        return index.length;
    }

    @Override
    public int getRowSize() {
        return delegate.getRowSize();
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // Only the column is remapped; both row indexes go to the delegate as given.
        return delegate.compareValue(getRealColumn(column), row1, row2);
    }

    @Override
    public boolean getBoolean(int row, int column) {
        return delegate.getBoolean(row, getRealColumn(column));
    }

    @Override
    public int getInt(int row, int column) {
        return delegate.getInt(row, getRealColumn(column));
    }

    @Override
    public long getLong(int row, int column) {
        return delegate.getLong(row, getRealColumn(column));
    }

    @Override
    public float getFloat(int row, int column) {
        return delegate.getFloat(row, getRealColumn(column));
    }

    @Override
    public double getDouble(int row, int column) {
        return delegate.getDouble(row, getRealColumn(column));
    }

    @Override
    public String getString(int row, int column) {
        return delegate.getString(row, getRealColumn(column));
    }

    @Override
    public Date getDate(int row, int column) {
        return delegate.getDate(row, getRealColumn(column));
    }

    @Override
    public Time getTime(int row, int column) {
        return delegate.getTime(row, getRealColumn(column));
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        return delegate.getTimestamp(row, getRealColumn(column));
    }

    @Override
    public Object getObject(int row, int column) {
        return delegate.getObject(row, getRealColumn(column));
    }

    private int getRealColumn(int column) {
        return index[column];
    }
}
