/*
 * Presents an already materialized DataModel as a forward-only stream. next() advances an internal
 * row cursor, and every typed getter reads the delegate at that cursor rather than at the row it
 * is given. Size and comparison calls go straight to the delegate, and close() releases nothing
 * because no resource is held.
 */
package com.solberix.spider.impl.strategy;

import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.api.model.DataModel;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class FakeStreamDataModel implements StreamDataModel {

    private DataModel delegate;
    /**
     * Starts before the first row, so the first next() lands on row 0. A getter called before any
     * next() reads row -1.
     */
    private int rowIndex = -1;

    public static FakeStreamDataModel create(DataModel delegate) {
        return new FakeStreamDataModel(delegate);
    }

    private FakeStreamDataModel(DataModel delegate) {
        this.delegate = delegate;
    }

    @Override
    public void close() {

    }

    @Override
    public boolean next() {
        rowIndex++;
        return rowIndex < getRowSize();
    }

    @Override
    public int getColumnSize() {
        return delegate.getColumnSize();
    }

    @Override
    public int getRowSize() {
        return delegate.getRowSize();
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        return delegate.compareValue(column, row1, row2);
    }

    @Override
    public boolean getBoolean(int row, int column) {
        return delegate.getBoolean(rowIndex, column);
    }

    @Override
    public int getInt(int row, int column) {
        return delegate.getInt(rowIndex, column);
    }

    @Override
    public long getLong(int row, int column) {
        return delegate.getLong(rowIndex, column);
    }

    @Override
    public float getFloat(int row, int column) {
        return delegate.getFloat(rowIndex, column);
    }

    @Override
    public double getDouble(int row, int column) {
        return delegate.getDouble(rowIndex, column);
    }

    @Override
    public String getString(int row, int column) {
        return delegate.getString(rowIndex, column);
    }

    @Override
    public Date getDate(int row, int column) {
        return delegate.getDate(rowIndex, column);
    }

    @Override
    public Time getTime(int row, int column) {
        return delegate.getTime(rowIndex, column);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        return delegate.getTimestamp(rowIndex, column);
    }

    @Override
    public Object getObject(int row, int column) {
        return delegate.getObject(rowIndex, column);
    }
}
