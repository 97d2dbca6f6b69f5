/*
 * Wraps another DataModel and hides chosen columns, passing row and column counts through
 * unchanged. For a hidden column, each typed getter returns the matching Constants.Null value,
 * getBoolean returns false and compareValue reports rows as equal. Visible columns are read from
 * the delegate. A column is hidden when its flag in the boolean array is true or its index lies
 * outside the array.
 */
package com.solberix.burger.etl.impl.model;

import com.solberix.api.model.DataModel;
import com.solberix.constant.Constants;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class ColumnBlockDataModel implements DataModel {
    private DataModel delegate;
    /**
     * Indexed by column number; true hides that column. The array is used as passed, so later
     * changes to it change what is hidden.
     */
    private boolean[] blockList;

    public ColumnBlockDataModel(DataModel delegate, boolean[] blockList) {
        this.delegate = delegate;
        this.blockList = blockList;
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
        // Returning 0 makes every pair of rows tie on a hidden column, so any sort that uses it
        // falls through to its other keys.
        if (isBlock(column)) {
            return 0;
        }
        return delegate.compareValue(column, row1, row2);
    }

    @Override
    public boolean getBoolean(int row, int column) {

        if (isBlock(column)) {
            // A primitive boolean has no Null constant here, so false stands in for a hidden
            // value.
            return false;
        }
        return delegate.getBoolean(row, column);
    }

    @Override
    public int getInt(int row, int column) {
        if (isBlock(column)) {
            return Constants.Null.INT;
        }
        return delegate.getInt(row, column);
    }

    @Override
    public long getLong(int row, int column) {
        if (isBlock(column)) {
            return Constants.Null.LONG;
        }
        return delegate.getLong(row, column);
    }

    @Override
    public float getFloat(int row, int column) {
        if (isBlock(column)) {
            return Constants.Null.FLOAT;
        }
        return delegate.getFloat(row, column);
    }

    @Override
    public double getDouble(int row, int column) {
        if (isBlock(column)) {
            return Constants.Null.DOUBLE;
        }
        return delegate.getDouble(row, column);
    }

    @Override
    public String getString(int row, int column) {
        if (isBlock(column)) {
            return Constants.Null.STRING;
        }
        return delegate.getString(row, column);
    }

    @Override
    public Date getDate(int row, int column) {
        if (isBlock(column)) {
            return Constants.Null.DATE;
        }
        return delegate.getDate(row, column);
    }

    @Override
    public Time getTime(int row, int column) {
        if (isBlock(column)) {
            return Constants.Null.TIME;
        }
        return delegate.getTime(row, column);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        if (isBlock(column)) {
            return Constants.Null.TIMESTAMP;
        }
        return delegate.getTimestamp(row, column);
    }

    @Override
    public Object getObject(int row, int column) {
        if (isBlock(column)) {
            return Constants.Null.OBJECT;
        }
        return delegate.getObject(row, column);
    }

    // Columns outside the block list are treated as blocked.
    private boolean isBlock(int column) {
        // With a three-element array, columns 0 to 2 read their own flag, while columns 3 or -1
        // fail the range test and come back hidden instead of indexing out of bounds.
        if (blockList.length > column && column > -1) {
            return blockList[column];
        } else {
            return true;
        }
    }
}
