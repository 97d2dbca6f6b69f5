/*
 * Stores rows as Object arrays in a growable list for a column count fixed at construction.
 * Subclasses append rows through addRow, and readers get cells through the CastUtils typed
 * getters. getObject returns the stored value itself, only replacing null placeholders with null,
 * because no column types are known here.
 */
package com.solberix.spider.common.struct.datamodel;

import com.solberix.api.model.DataModel;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class ListDataModel implements DataModel {
    private static final int INITIAL_CAPACITY = 5000;
    private List<Object[]> rows = new ArrayList<>(INITIAL_CAPACITY);
    /**
     * Reported as given; rows added later are not checked against it.
     */
    private int columnSize;

    public ListDataModel(int columnSize) {
        this.columnSize = columnSize;
    }

    protected void addRow(Object[] row) {
        // Protected, so rows come only from subclasses or this package; the array reference is
        // kept, not copied.
        rows.add(row);
    }

    @Override
    public int getColumnSize() {
        return columnSize;
    }

    @Override
    public int getRowSize() {
        // Grows with each addRow, so readers see rows appended after they started.
        return rows.size();
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // Compares raw cells of one column in two rows; both row indices must be below getRowSize.
        return CompareUtils.compare(rows.get(row1)[column], rows.get(row2)[column]);
    }

    @Override
    public Object getObject(int row, int column) {
        Object object = rows.get(row)[column];
        // Null placeholders recognized by NullUtils become Java null; all other values are
        // returned uncast.
        if (NullUtils.isValueNull(object)) {
            return null;
        }
        return object;
    }

    @Override
    public boolean getBoolean(int row, int column) {
        return CastUtils.toBoolean(rows.get(row)[column]);
    }

    @Override
    public int getInt(int row, int column) {
        return CastUtils.toInt(rows.get(row)[column]);
    }

    @Override
    public long getLong(int row, int column) {
        return CastUtils.toLong(rows.get(row)[column]);
    }

    @Override
    public float getFloat(int row, int column) {
        return CastUtils.toFloat(rows.get(row)[column]);
    }

    @Override
    public double getDouble(int row, int column) {
        return CastUtils.toDouble(rows.get(row)[column]);
    }

    @Override
    public String getString(int row, int column) {
        return CastUtils.toString(rows.get(row)[column]);
    }

    @Override
    public Date getDate(int row, int column) {
        return CastUtils.toDate(rows.get(row)[column]);
    }

    @Override
    public Time getTime(int row, int column) {
        return CastUtils.toTime(rows.get(row)[column]);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        return CastUtils.toTimestamp(rows.get(row)[column]);
    }
}
