/*
 * Rearranges or subsets the columns of another data frame without copying: column i of this frame
 * is column columnOffset[i] of the delegate. Rows pass through unchanged, so the row count comes
 * from the delegate and the column count from the offset array. The given schema is returned as
 * is, so it has to describe the remapped columns in this order.
 */
package com.solberix.spider.impl.fast.datamodel;

import com.solberix.mem.model.SizeOfEstimator;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class DynamicColumnDataFrame extends AbstractDataFrame {
    private DataFrame delegate;
    private Schema schema;
    /**
     * Maps each visible column to a delegate column; for example {2, 0} exposes delegate column 2
     * as column 0 and delegate column 0 as column 1.
     */
    private int[] columnOffset;

    private DynamicColumnDataFrame(DataFrame delegate,
                                   Schema schema,
                                   int[] columnOffset) {
        this.delegate = delegate;
        this.schema = schema;
        this.columnOffset = columnOffset;
        this.rowSize = delegate.getRowSize();
        this.columnSize = columnOffset.length;
        calMemUnit();
    }

    @Override
    public DataFrame getDataFrame() {
        // Returns itself, so callers see the remapped columns.
        return this;
    }

    @Override
    public Schema getSchema() {
        return schema;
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
        // No bounds check is made here, so a column at or beyond columnOffset.length throws
        // ArrayIndexOutOfBoundsException.
        return columnOffset[column];
    }

    /**
     * Static factory, because the constructor is private.
     */
    public static DynamicColumnDataFrame create(DataFrame delegate,
                                                Schema schema,
                                                int[] columnOffset) {
        return new DynamicColumnDataFrame(delegate, schema, columnOffset);
    }

    @Override
    protected void calMemUnit() {
        // Counts the delegate only and leaves out the offset array, unlike FilterDataFrame, which
        // adds its index array.
        memEstimate = SizeOfEstimator.sizeOf(delegate).value();
    }
}
