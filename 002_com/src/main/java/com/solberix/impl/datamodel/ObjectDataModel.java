/*
 * Serves a table held as an array of rows, data[row][column]. Numeric and boolean getters convert
 * the stored object with CastUtils. Date getters turn any java.util.Date into the requested
 * java.sql type. The column count comes from the first row, so rows are expected to be the same
 * length.
 */
package com.solberix.impl.datamodel;

import com.solberix.api.model.DataModel;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * A data model over rows of objects: data[row][column].
 */
public class ObjectDataModel implements DataModel {

    private final Object[][] data;

    public ObjectDataModel(Object[][] data) {
        // Null becomes an empty array, giving 0 rows and 0 columns.
        this.data = data == null ? new Object[0][] : data;
    }

    @Override
    public int getRowSize() {
        return data.length;
    }

    @Override
    public int getColumnSize() {
        // Uses the length of row 0 only; other rows are not checked.
        return data.length == 0 ? 0 : data[0].length;
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // Compares the stored objects directly, with no conversion to the column's type.
        return CompareUtils.compare(data[row1][column], data[row2][column]);
    }

    @Override
    public boolean getBoolean(int row, int column) {
        return CastUtils.toBoolean(data[row][column]);
    }

    @Override
    public int getInt(int row, int column) {
        return CastUtils.toInt(data[row][column]);
    }

    @Override
    public long getLong(int row, int column) {
        return CastUtils.toLong(data[row][column]);
    }

    @Override
    public float getFloat(int row, int column) {
        return CastUtils.toFloat(data[row][column]);
    }

    @Override
    public double getDouble(int row, int column) {
        return CastUtils.toDouble(data[row][column]);
    }

    @Override
    public String getString(int row, int column) {
        Object value = data[row][column];
        // A null cell stays null rather than becoming the text "null".
        return value == null ? null : value.toString();
    }

    @Override
    public Date getDate(int row, int column) {
        Object value = data[row][column];
        // A java.util.Date that is not already a java.sql.Date, such as a Timestamp, is copied
        // into a new java.sql.Date with the same millisecond value. A java.sql.Date or null is
        // returned as it is, and any other type fails the cast with ClassCastException.
        return value instanceof java.util.Date && !(value instanceof Date) ? new Date(((java.util.Date) value).getTime()) : (Date) value;
    }

    @Override
    public Time getTime(int row, int column) {
        Object value = data[row][column];
        // Same rule as getDate. A java.sql.Date cell is also converted here, because it is a
        // java.util.Date but not a Time.
        return value instanceof java.util.Date && !(value instanceof Time) ? new Time(((java.util.Date) value).getTime()) : (Time) value;
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        Object value = data[row][column];
        // Same rule again. Only a value that already is a Timestamp is returned without a copy.
        return value instanceof java.util.Date && !(value instanceof Timestamp) ? new Timestamp(((java.util.Date) value).getTime()) : (Timestamp) value;
    }

    @Override
    public Object getObject(int row, int column) {
        return data[row][column];
    }
}
