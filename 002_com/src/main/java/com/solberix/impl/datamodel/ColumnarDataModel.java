/*
 * Serves a table stored column by column: each read picks columnars[column] and asks that column
 * for the value at row. The row count is taken from the first column alone, so all columns are
 * expected to be the same length. Comparisons box both values through getObject and use
 * CompareUtils, so one code path works for every column type.
 */
package com.solberix.impl.datamodel;

import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.api.model.DataModel;
import com.solberix.utils.CompareUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * A data model over columns: column c is columnars[c].
 */
public class ColumnarDataModel implements DataModel {

    /**
     * Never null. A null array given to create becomes an empty one, so the size methods need no
     * null check.
     */
    private final BaseColumnar[] columnars;

    private ColumnarDataModel(BaseColumnar[] columnars) {
        this.columnars = columnars == null ? new BaseColumnar[0] : columnars;
    }

    /**
     * Null gives a model without columns or rows.
     */
    public static ColumnarDataModel create(BaseColumnar[] columnars) {
        return new ColumnarDataModel(columnars);
    }

    /**
     * Returns the array the model holds, not a copy, so replacing an element changes what this
     * model reads.
     */
    public BaseColumnar[] getColumnars() {
        return columnars;
    }

    @Override
    public int getRowSize() {
        // With no columns, or a null first column, the model has 0 rows. Otherwise the size of
        // column 0 is used and the other columns are not consulted.
        return columnars.length == 0 || columnars[0] == null ? 0 : columnars[0].getSize();
    }

    @Override
    public int getColumnSize() {
        return columnars.length;
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // Compares the boxed objects rather than primitives. Nulls are ordered however
        // CompareUtils.compare orders them.
        return CompareUtils.compare(columnars[column].getObject(row1), columnars[column].getObject(row2));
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
}
