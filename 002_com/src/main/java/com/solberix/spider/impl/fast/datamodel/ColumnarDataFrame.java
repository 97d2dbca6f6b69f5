/*
 * Holds query results as one columnar store per column and answers each typed read by indexing the
 * column array and then the row. The row and column arguments therefore swap order between this
 * API and the columnar calls. Column count comes from the schema's projection list rather than
 * from the array length, and the size is estimated on demand from the column stores.
 */
package com.solberix.spider.impl.fast.datamodel;

import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.mem.model.SizeOfEstimator;
import com.solberix.utils.CompareUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class ColumnarDataFrame implements DataFrame {
    protected Schema schema;
    protected int rowSize;
    /**
     * One store per schema projection; reads use the column number directly as the array index, so
     * store i must line up with projection i.
     */
    BaseColumnar[] columnars;
    private int columnSize;


    public ColumnarDataFrame(BaseColumnar[] columnars, Schema schema, int rowSize) {
        this.columnars = columnars;
        this.schema = schema;
        this.rowSize = rowSize;
        // Column count follows the schema, and getColumnSize reports this value, not
        // columnars.length.
        this.columnSize = schema.getAllProjections().size();
    }

    @Override
    public DataFrame getDataFrame() {
        return this;
    }

    @Override
    public Schema getSchema() {
        return schema;
    }

    @Override
    public int getColumnSize() {
        return columnSize;
    }

    @Override
    public int getRowSize() {
        return rowSize;
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // Compares the boxed values of both rows, so the ordering is whatever CompareUtils defines
        // for the column's object type.
        return CompareUtils.compare(columnars[column].getObject(row1),columnars[column].getObject(row2));
    }

    @Override
    public boolean getBoolean(int row, int column) {
        return columnars[column].getBoolean(row);
    }

    @Override
    public int getInt(int row, int column) {
        return columnars[column].getInt(row);
    }

    @Override
    public long getLong(int row, int column) {
        return columnars[column].getLong(row);
    }

    @Override
    public float getFloat(int row, int column) {
        return columnars[column].getFloat(row);
    }

    @Override
    public double getDouble(int row, int column) {
        return columnars[column].getDouble(row);
    }

    @Override
    public String getString(int row, int column) {
        return columnars[column].getString(row);
    }

    @Override
    public Date getDate(int row, int column) {
        return columnars[column].getDate(row);
    }

    @Override
    public Time getTime(int row, int column) {
        return columnars[column].getTime(row);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        return columnars[column].getTimestamp(row);
    }

    @Override
    public Object getObject(int row, int column) {
        return columnars[column].getObject(row);
    }

    public long estimatedSize() {
        // Computed on every call rather than cached, unlike the AbstractDataFrame subclasses,
        // which fix memEstimate once at construction.
        return SizeOfEstimator.sizeOf(columnars).value();
    }
}
