/*
 * Presents a chosen subset, or reordering, of another data model's columns while leaving rows
 * untouched. Each column argument is translated through the index array into the delegate's column
 * number before the call is forwarded, and row arguments pass through as given.
 */
package com.solberix.direct.impl.model;

import com.solberix.api.model.DataModel;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Exposes a subset of the delegate's columns, mapped through an index array.
 **/
public class FilterDataModel implements DataModel {

    private DataModel delegate;
    /**
     * Entry i holds the delegate column shown as column i; with {2, 0}, column 0 reads delegate
     * column 2 and column 1 reads delegate column 0. The array is stored as passed, so later
     * changes by the caller show through.
     */
    private int[] index;

    public FilterDataModel(DataModel delegate, int[] index) {
        this.delegate = delegate;
        this.index = index;
    }

    @Override
    public int getColumnSize() {
        // The column count comes from the index array, not the delegate, so it equals the number
        // of mapped columns.
        return index.length;
    }

    @Override
    public int getRowSize() {
        return delegate.getRowSize();
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // Only the column is remapped; both row numbers go to the delegate unchanged.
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

    /**
     * A column outside 0..index.length-1 throws ArrayIndexOutOfBoundsException.
     */
    private int getRealColumn(int column) {
        return index[column];
    }
}
