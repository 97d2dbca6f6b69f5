/*
 * Presents a row-filtered view of a delegate DataModel followed by computed summary columns.
 * Columns below dimensionSize are read from the delegate after realRow maps the view row through
 * rowIndex. Columns from dimensionSize on read summary[column - dimensionSize][row], with the view
 * row used as is. For summary cells, a value NullUtils.isNull recognises becomes the matching
 * Constants.Null value of the requested type, while boolean and date-time reads on them throw
 * UnsupportedFunctionException.
 */
package com.solberix.spider.impl.tree.model;

import com.solberix.api.model.DataModel;
import com.solberix.constant.Constants;
import com.solberix.exception.UnsupportedFunctionException;
import com.solberix.utils.data.NullUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class TreeDataModel implements DataModel {

    @Override
    public int getColumnSize() {
        // An absent or empty rowIndex reports no columns, matching getRowSize reporting no rows.
        // Otherwise the count is the dimensions plus one column per summary array, e.g. 2
        // dimensions and 3 summaries give 5.
        if (rowIndex == null || rowIndex.length == 0) {
            return 0;
        }
        return dimensionSize + summary.length;
    }

    @Override
    public int getRowSize() {
        return rowIndex == null ? 0 : rowIndex.length;
    }

    @Override
    public Object getObject(int row, int column) {
        if (column < dimensionSize) {
            return delegate.getObject(realRow(row), column);
        }
        // Summary arrays are indexed by view row, not delegate row, e.g. with dimensionSize 2,
        // column 3 row 4 reads summary[1][4].
        double value = summary[column - dimensionSize][row];
        if (NullUtils.isNull(value)) {
            return Constants.Null.OBJECT;
        }
        return value;
    }

    @Override
    public boolean getBoolean(int row, int column) {
        if (column < dimensionSize) {
            return delegate.getBoolean(realRow(row), column);
        }
        throw new UnsupportedFunctionException();
    }

    @Override
    public int getInt(int row, int column) {
        if (column < dimensionSize) {
            return delegate.getInt(realRow(row), column);
        }
        double value = summary[column - dimensionSize][row];
        if (NullUtils.isNull(value)) {
            return Constants.Null.INT;
        }
        // The cast truncates toward zero, so 2.9 reads as 2 and -2.9 as -2.
        return (int) value;
    }

    @Override
    public long getLong(int row, int column) {
        if (column < dimensionSize) {
            return delegate.getLong(realRow(row), column);
        }
        double value = summary[column - dimensionSize][row];
        if (NullUtils.isNull(value)) {
            return Constants.Null.LONG;
        }
        return (long) value;
    }

    @Override
    public float getFloat(int row, int column) {
        if (column < dimensionSize) {
            return delegate.getFloat(realRow(row), column);
        }
        double value = summary[column - dimensionSize][row];
        if (NullUtils.isNull(value)) {
            return Constants.Null.FLOAT;
        }
        return (float) value;
    }

    @Override
    public double getDouble(int row, int column) {
        if (column < dimensionSize) {
            return delegate.getDouble(realRow(row), column);
        }
        // No null check here: the raw stored double is returned, including a value NullUtils would
        // treat as null.
        return summary[column - dimensionSize][row];
    }

    @Override
    public String getString(int row, int column) {
        if (column < dimensionSize) {
            return delegate.getString(realRow(row), column);
        }
        double value = summary[column - dimensionSize][row];
        if (NullUtils.isNull(value)) {
            return Constants.Null.STRING;
        }
        return String.valueOf(value);
    }

    @Override
    public Date getDate(int row, int column) {
        if (column < dimensionSize) {
            return delegate.getDate(realRow(row), column);
        }
        throw new UnsupportedFunctionException();
    }

    @Override
    public Time getTime(int row, int column) {
        if (column < dimensionSize) {
            return delegate.getTime(realRow(row), column);
        }
        throw new UnsupportedFunctionException();
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        if (column < dimensionSize) {
            return delegate.getTimestamp(realRow(row), column);
        }
        throw new UnsupportedFunctionException();
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        if (column >= dimensionSize) {
            // Summary columns compare by Double.compare on view rows; dimension columns defer to
            // the delegate with both rows mapped.
            return Double.compare(summary[column - dimensionSize][row1], summary[column - dimensionSize][row2]);
        }
        return delegate.compareValue(column, realRow(row1), realRow(row2));
    }

    private int realRow(int filterRow) {
        // A null or empty rowIndex means view rows are delegate rows unchanged.
        if (rowIndex == null || rowIndex.length == 0) {
            return filterRow;
        }
        return rowIndex[filterRow];
    }

    private DataModel delegate;
    private int[] rowIndex;
    private int dimensionSize;
    /**
     * One array per summary column, each indexed by view row.
     */
    private double[][] summary;

    public TreeDataModel(DataModel delegate, int[] rowIndex, int dimensionSize, double[][] summary) {
        this.delegate = delegate;
        this.rowIndex = rowIndex;
        this.dimensionSize = dimensionSize;
        this.summary = summary;
    }
}
