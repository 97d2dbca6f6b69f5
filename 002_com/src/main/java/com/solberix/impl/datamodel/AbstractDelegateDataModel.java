/*
 * Every DataModel read is forwarded to the wrapped model after the row index passes through
 * row(...) and the column index through column(...). Both mappings are the identity here. A
 * subclass overrides only those two methods, and the matching size method, to reorder, pick or
 * shift rows or columns without copying data. The sizes are forwarded unchanged, so a subclass
 * that narrows the view must also override getRowSize or getColumnSize, or callers will read past
 * the view.
 */
package com.solberix.impl.datamodel;

import com.solberix.api.model.DataModel;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * A view of another data model: row and column indexes are mapped onto the delegate's.
 */
public abstract class AbstractDelegateDataModel implements DataModel {

    /**
     * The wrapped model. Subclasses read it directly when they need unmapped access.
     */
    protected final DataModel delegate;

    protected AbstractDelegateDataModel(DataModel delegate) {
        this.delegate = delegate;
    }

    /**
     * Maps a row index of this view to the delegate's. Every getter and compareValue calls it, so
     * overriding it alone remaps all row reads.
     */
    protected int row(int row) {
        return row;
    }

    protected int column(int column) {
        return column;
    }

    @Override
    public int getRowSize() {
        return delegate.getRowSize();
    }

    @Override
    public int getColumnSize() {
        return delegate.getColumnSize();
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // The column comes first and the two rows after it. Both rows are mapped, so comparisons
        // see the same rows that the getters return.
        return delegate.compareValue(column(column), row(row1), row(row2));
    }

    @Override
    public boolean getBoolean(int row, int column) {
        return delegate.getBoolean(row(row), column(column));
    }

    @Override
    public int getInt(int row, int column) {
        return delegate.getInt(row(row), column(column));
    }

    @Override
    public long getLong(int row, int column) {
        return delegate.getLong(row(row), column(column));
    }

    @Override
    public float getFloat(int row, int column) {
        return delegate.getFloat(row(row), column(column));
    }

    @Override
    public double getDouble(int row, int column) {
        return delegate.getDouble(row(row), column(column));
    }

    @Override
    public String getString(int row, int column) {
        return delegate.getString(row(row), column(column));
    }

    @Override
    public Date getDate(int row, int column) {
        return delegate.getDate(row(row), column(column));
    }

    @Override
    public Time getTime(int row, int column) {
        return delegate.getTime(row(row), column(column));
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        return delegate.getTimestamp(row(row), column(column));
    }

    @Override
    public Object getObject(int row, int column) {
        return delegate.getObject(row(row), column(column));
    }
}
