/*
 * Wraps a data model to give it column names. Names and name lookups come from the given field
 * name array, while sizes, comparisons and every cell read pass straight to the delegate.
 * Positions in fieldNames are taken to match the delegate's columns.
 */
package com.solberix.common.api.datasource.model;

import com.solberix.api.model.DataModel;
import com.solberix.utils.CompareUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class DefaultPreviewDataModel implements PreviewDataModel {
    private DataModel delegate;
    private String[] fieldNames;

    public DefaultPreviewDataModel(DataModel delegate, String[] fieldNames) {
        this.delegate = delegate;
        this.fieldNames = fieldNames;
    }

    @Override
    public String getColumnName(int columnIndex) {
        // An index outside fieldNames throws ArrayIndexOutOfBoundsException instead of returning
        // null.
        return fieldNames[columnIndex];
    }

    @Override
    public int getColumnIndex(String fieldName) {
        // Linear scan that returns the first matching position, so with duplicate names the
        // earlier column wins; an unknown name gives -1.
        for (int i = 0; i < fieldNames.length; i++) {
            if (CompareUtils.isEqual(fieldNames[i], fieldName)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getColumnSize() {
        // Reports the delegate's column count, which is not checked against fieldNames.length.
        return delegate.getColumnSize();
    }

    @Override
    public int getRowSize() {
        return delegate.getRowSize();
    }

    @Override
    public int compareValue(int col, int row1, int row2) {
        // Column comes first here, while the getters below take row first.
        return delegate.compareValue(col, row1, row2);
    }

    @Override
    public boolean getBoolean(int row, int col) {
        return delegate.getBoolean(row, col);
    }

    @Override
    public int getInt(int row, int col) {
        return delegate.getInt(row, col);
    }

    @Override
    public long getLong(int row, int col) {
        return delegate.getLong(row, col);
    }

    @Override
    public float getFloat(int row, int col) {
        return delegate.getFloat(row, col);
    }

    @Override
    public double getDouble(int row, int col) {
        return delegate.getDouble(row, col);
    }

    @Override
    public String getString(int row, int col) {
        return delegate.getString(row, col);
    }

    @Override
    public Date getDate(int row, int col) {
        return delegate.getDate(row, col);
    }

    @Override
    public Time getTime(int row, int col) {
        return delegate.getTime(row, col);
    }

    @Override
    public Timestamp getTimestamp(int row, int col) {
        return delegate.getTimestamp(row, col);
    }

    @Override
    public Object getObject(int row, int col) {
        return delegate.getObject(row, col);
    }

}
