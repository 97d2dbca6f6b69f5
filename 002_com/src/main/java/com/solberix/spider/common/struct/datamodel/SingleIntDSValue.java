/*
 * Presents a single int as a one-row, one-column DataModel so it can be passed where a model is
 * expected; every getter ignores its row and column arguments.
 */
package com.solberix.spider.common.struct.datamodel;

import com.solberix.api.model.DataModel;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * 用于使用DataModel代替普通基础数据
 */
public class SingleIntDSValue implements DataModel {

    private int value;

    public SingleIntDSValue(int value) {
        this.value = value;
    }

    @Override
    public int getRowSize() {
        return 1;
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // With only one row, any two row indices refer to the same value, so the result is always
        // 0.
        return 0;
    }

    @Override
    public boolean getBoolean(int row, int column) {
        // Not derived from the value; 1 also gives false.
        return false;
    }

    @Override
    public int getInt(int row, int column) {
        return value;
    }

    @Override
    public long getLong(int row, int column) {
        // Numeric getters widen the int, e.g. 7 gives 7L, 7.0f and 7.0.
        return value;
    }

    @Override
    public float getFloat(int row, int column) {
        return value;
    }

    @Override
    public double getDouble(int row, int column) {
        return value;
    }

    @Override
    public String getString(int row, int column) {
        return String.valueOf(value);
    }

    @Override
    public Date getDate(int row, int column) {
        // The int has no temporal form, so the date, time and timestamp getters return null.
        return null;
    }

    @Override
    public Time getTime(int row, int column) {
        return null;
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        return null;
    }

    @Override
    public int getColumnSize() {
        return 1;
    }

    @Override
    public Object getObject(int row, int column) {
        // Returned boxed as an Integer.
        return value;
    }
}
