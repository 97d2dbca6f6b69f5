/*
 * Presents a DataModel with its columns remapped. Column i of this view is column colMap[i] of the
 * wrapped model, while row indexes pass through unchanged. This lets a subset, a reordering or a
 * repetition of columns be exposed without copying data. For example, colMap {2, 0} makes view
 * column 0 read underlying column 2 and view column 1 read underlying column 0.
 */
package com.solberix.spider.model;

import com.solberix.api.model.DataModel;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import org.jetbrains.annotations.NotNull;

public class MapColDataModel implements DataModel {
    private int[] colMap;
    private DataModel dataModel;

    public MapColDataModel(@NotNull int[] colMap, @NotNull DataModel dataModel) {
        this.colMap = colMap;
        this.dataModel = dataModel;
    }

    @Override
    public int getColumnSize() {
        // The column count is the map's length, not the wrapped model's. A view index outside
        // 0..length-1 raises ArrayIndexOutOfBoundsException, and the entries in the map are not
        // checked against the wrapped model's columns.
        return colMap.length;
    }

    @Override
    public int getRowSize() {
        return dataModel.getRowSize();
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // Only the column index is translated; row1 and row2 go to the wrapped model as they are.
        return dataModel.compareValue(colMap[column], row1, row2);
    }

    @Override
    public boolean getBoolean(int row, int column) {
        return dataModel.getBoolean(row, colMap[column]);
    }

    @Override
    public int getInt(int row, int column) {
        return dataModel.getInt(row, colMap[column]);
    }

    @Override
    public long getLong(int row, int column) {
        return dataModel.getLong(row, colMap[column]);
    }

    @Override
    public float getFloat(int row, int column) {
        return dataModel.getFloat(row, colMap[column]);
    }

    @Override
    public double getDouble(int row, int column) {
        return dataModel.getDouble(row, colMap[column]);
    }

    @Override
    public String getString(int row, int column) {
        return dataModel.getString(row, colMap[column]);
    }

    @Override
    public Date getDate(int row, int column) {
        return dataModel.getDate(row, colMap[column]);
    }

    @Override
    public Time getTime(int row, int column) {
        return dataModel.getTime(row, colMap[column]);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        return dataModel.getTimestamp(row, colMap[column]);
    }

    @Override
    public Object getObject(int row, int column) {
        return dataModel.getObject(row, colMap[column]);
    }
}
