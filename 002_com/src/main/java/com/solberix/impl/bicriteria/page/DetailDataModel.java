/*
 * Wraps another data model and passes every cell, size and comparison call straight to it, while
 * also carrying a separate total row count. `getRowSize` reports only the rows the wrapped model
 * holds, and `getTotalRow` returns the count supplied at construction. The two can therefore
 * differ, for example when the wrapped model holds a single page of a larger result.
 */
package com.solberix.impl.bicriteria.page;

import com.solberix.api.model.DataModel;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class DetailDataModel implements DataModel {
    private DataModel dataModel;
    private int totalSize;

    /**
     * `size` is stored as given and never checked against the wrapped model's row count.
     */
    public DetailDataModel(DataModel dataModel, int size) {
        this.dataModel = dataModel;
        this.totalSize = size;
    }


    @Override
    public int getColumnSize() {
        return dataModel.getColumnSize();
    }

    @Override
    public int getRowSize() {
        return dataModel.getRowSize();
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        return dataModel.compareValue(column, row1, row2);
    }

    @Override
    public boolean getBoolean(int row, int column) {
        return dataModel.getBoolean(row, column);
    }

    @Override
    public int getInt(int row, int column) {
        return dataModel.getInt(row, column);
    }

    @Override
    public long getLong(int row, int column) {
        return dataModel.getLong(row, column);
    }

    @Override
    public float getFloat(int row, int column) {
        return dataModel.getFloat(row, column);
    }

    @Override
    public double getDouble(int row, int column) {
        return dataModel.getDouble(row, column);
    }

    @Override
    public String getString(int row, int column) {
        return dataModel.getString(row, column);
    }

    @Override
    public Date getDate(int row, int column) {
        return dataModel.getDate(row, column);
    }

    @Override
    public Time getTime(int row, int column) {
        return dataModel.getTime(row, column);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        return dataModel.getTimestamp(row, column);
    }

    @Override
    public Object getObject(int row, int column) {
        return dataModel.getObject(row, column);
    }

    /**
     * Returns the constructor's count, not anything worked out from the data.
     */
    public int getTotalRow() {
        return totalSize;
    }
}
