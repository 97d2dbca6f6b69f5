/*
 * Wraps a data model so that columns with a supplied columnar replacement are read from that
 * replacement, while the other columns and the sizes still come from the wrapped model. The
 * factory wraps only when the array has one slot per column. Each accessor checks the slot for its
 * column and falls back to the delegate when the slot is null.
 */
package com.solberix.spider.impl.model;

import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.api.model.DataModel;
import com.solberix.utils.CompareUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class ColumnarSolidifyingDataModel implements DataModel {

    private DataModel delegate;
    /**
     * One slot per delegate column, aligned by index; a null slot means that column is served by
     * the delegate.
     */
    private BaseColumnar[] columnarArray;

    private ColumnarSolidifyingDataModel(DataModel delegate, BaseColumnar[] columnarArray) {
        this.delegate = delegate;
        this.columnarArray = columnarArray;
    }

    public static DataModel create(DataModel delegate, BaseColumnar[] columnarArray) {
        // On a null argument or a length mismatch the delegate itself is returned unwrapped, so
        // callers may not get this class back; a null delegate yields null.
        if(columnarArray == null || delegate == null || columnarArray.length != delegate.getColumnSize()) {
            return delegate;
        }
        return new ColumnarSolidifyingDataModel(delegate, columnarArray);
    }

    @Override
    public int getColumnSize() {
        return delegate.getColumnSize();
    }

    @Override
    public int getRowSize() {
        // Row count is the delegate's; the columnar sources are read with the same row indexes.
        return delegate.getRowSize();
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // A replaced column is compared through its boxed objects with CompareUtils.compare rather
        // than by the delegate's own comparison.
        if(columnarArray[column] !=null) {
            return CompareUtils.compare(columnarArray[column].getObject(row1), columnarArray[column].getObject(row2));
        }
        return delegate.compareValue(column, row1, row2);
    }

    @Override
    public boolean getBoolean(int row, int column) {
        // Here, as in the other getters, the row comes first and the column second, the reverse of
        // compareValue; a column outside the array's range throws ArrayIndexOutOfBoundsException
        // before any fallback.
        if(columnarArray[column] !=null) {
            return columnarArray[column].getBoolean(row);
        }
        return delegate.getBoolean(row, column);
    }

    @Override
    public int getInt(int row, int column) {
        if(columnarArray[column] !=null) {
            return columnarArray[column].getInt(row);
        }
        return delegate.getInt(row, column);
    }

    @Override
    public long getLong(int row, int column) {
        if(columnarArray[column] !=null) {
            return columnarArray[column].getLong(row);
        }
        return delegate.getLong(row, column);
    }

    @Override
    public float getFloat(int row, int column) {
        if(columnarArray[column] !=null) {
            return columnarArray[column].getFloat(row);
        }
        return delegate.getFloat(row, column);
    }

    @Override
    public double getDouble(int row, int column) {
        if(columnarArray[column] !=null) {
            return columnarArray[column].getDouble(row);
        }
        return delegate.getDouble(row, column);
    }

    @Override
    public String getString(int row, int column) {
        if(columnarArray[column] !=null) {
            return columnarArray[column].getString(row);
        }
        return delegate.getString(row, column);
    }

    @Override
    public Date getDate(int row, int column) {
        if(columnarArray[column] !=null) {
            return columnarArray[column].getDate(row);
        }
        return delegate.getDate(row, column);
    }

    @Override
    public Time getTime(int row, int column) {
        if(columnarArray[column] !=null) {
            return columnarArray[column].getTime(row);
        }
        return delegate.getTime(row, column);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        if(columnarArray[column] !=null) {
            return columnarArray[column].getTimestamp(row);
        }
        return delegate.getTimestamp(row, column);
    }

    @Override
    public Object getObject(int row, int column) {
        if(columnarArray[column] !=null) {
            return columnarArray[column].getObject(row);
        }
        return delegate.getObject(row, column);
    }
}
