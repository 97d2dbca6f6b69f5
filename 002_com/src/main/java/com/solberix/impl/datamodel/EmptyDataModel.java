/*
 * Reports a column count but zero rows. Since no row index is valid, every value read and
 * comparison throws IndexOutOfBoundsException naming the requested row. create() with no argument
 * gives a model with no columns at all.
 */
package com.solberix.impl.datamodel;

import com.solberix.api.model.DataModel;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * A data model with columns but no rows.
 */
public class EmptyDataModel implements DataModel {

    /**
     * Lets an empty result still report its width, so column-wise code can lay out columns without
     * any rows.
     */
    private final int columnSize;

    private EmptyDataModel(int columnSize) {
        this.columnSize = columnSize;
    }

    public static EmptyDataModel create() {
        return new EmptyDataModel(0);
    }

    public static EmptyDataModel create(int columnSize) {
        return new EmptyDataModel(columnSize);
    }

    /**
     * Returns the exception rather than throwing it, so each getter writes throw noRow(row) and
     * the compiler sees that the method cannot fall through without a value.
     */
    private IndexOutOfBoundsException noRow(int row) {
        return new IndexOutOfBoundsException("row " + row + " of an empty data model");
    }

    @Override
    public int getRowSize() {
        return 0;
    }

    @Override
    public int getColumnSize() {
        return columnSize;
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // Reports row1, the first row argument, even though both rows are equally invalid.
        throw noRow(row1);
    }

    @Override
    public boolean getBoolean(int row, int column) {
        throw noRow(row);
    }

    @Override
    public int getInt(int row, int column) {
        throw noRow(row);
    }

    @Override
    public long getLong(int row, int column) {
        throw noRow(row);
    }

    @Override
    public float getFloat(int row, int column) {
        throw noRow(row);
    }

    @Override
    public double getDouble(int row, int column) {
        throw noRow(row);
    }

    @Override
    public String getString(int row, int column) {
        throw noRow(row);
    }

    @Override
    public Date getDate(int row, int column) {
        throw noRow(row);
    }

    @Override
    public Time getTime(int row, int column) {
        throw noRow(row);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        throw noRow(row);
    }

    @Override
    public Object getObject(int row, int column) {
        throw noRow(row);
    }
}
