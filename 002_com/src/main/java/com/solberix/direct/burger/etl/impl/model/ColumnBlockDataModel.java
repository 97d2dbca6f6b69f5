/*
 * Wraps another DataModel and hides chosen columns. Row and column counts pass straight through.
 * Every value read or compare on a blocked column returns a fixed value (a Constants.Null
 * constant, or false for booleans) without reaching the delegate. Which columns are blocked is set
 * at construction by a boolean array indexed by column. Any index outside that array also counts
 * as blocked.
 */
package com.solberix.direct.burger.etl.impl.model;

import com.solberix.api.model.DataModel;
import com.solberix.constant.Constants;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class ColumnBlockDataModel implements DataModel {
    private DataModel delegate;
    /**
     * An entry of true at index i hides column i. The constructor stores the caller's array
     * reference, so a later change to that array changes which columns are hidden.
     */
    private boolean[] blockList;

    public ColumnBlockDataModel(DataModel delegate, boolean[] blockList) {
        this.delegate = delegate;
        this.blockList = blockList;
    }

    @Override
    public int getColumnSize() {
        // The count still includes blocked columns, so column indices keep the same positions as
        // in the delegate.
        return delegate.getColumnSize();
    }

    @Override
    public int getRowSize() {
        return delegate.getRowSize();
    }


    @Override
    public int compareValue(int columnIndex, int row1, int row2) {
        // A blocked column reports every pair of rows as equal, so a sort or grouping by that
        // column sees a single value.
        if (isBlock(columnIndex)) {
            return 0;
        }
        return delegate.compareValue(columnIndex, row1, row2);
    }

    @Override
    public boolean getBoolean(int row, int column) {
        // Getters take (row, column) while compareValue takes (columnIndex, row1, row2). In both
        // cases isBlock is given the column argument.
        if (isBlock(column)) {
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

    private boolean isBlock(int columnIndex) {
        // For example, with a blockList of length 3, column 1 returns blockList[1], while column 3
        // or column -1 returns true and is hidden.
        if (blockList.length > columnIndex && columnIndex > -1) {
            return blockList[columnIndex];
        } else {
            return true;
        }
    }
}
