/*
 * Presents one page of another data model, shifting each requested row by `offset` before reading
 * the wrapped model. Reads at row indexes of `pageSize` or more return null, zero or false and
 * never reach the wrapped model. `getRowSize` shortens the last page when the page would run past
 * the wrapped model's end.
 */
package com.solberix.impl.bicriteria.page;

import com.solberix.api.model.DataModel;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class PageDataModel implements DataModel {
    private DataModel dataModel;
    /**
     * Index in the wrapped model of this page's row 0.
     */
    private int offset;
    private int pageSize;

    public PageDataModel(DataModel dataModel, int offset, int pageSize) {
        this.dataModel = dataModel;
        this.offset = offset;
        this.pageSize = pageSize;
    }


    @Override
    public int getColumnSize() {
        return dataModel.getColumnSize();
    }

    @Override
    public int getRowSize() {
        // Example: 250 rows, a page size of 100 and an offset of 200 give 300 > 250, so this
        // returns 250 % 100 = 50. With an offset of 100, 200 is not greater than 250, so it
        // returns 100.
        if (isCurrentRowMatchPageSize()) {
            return dataModel.getRowSize() % pageSize;
        } else {
            return pageSize;
        }
    }

    @Override
    public Object getObject(int row, int column) {
        // Only the upper bound is checked here; row + offset is passed on as it is.
        return row >= pageSize ? null : dataModel.getObject(row + offset, column);
    }

    @Override
    public boolean getBoolean(int row, int column) {
        // Short-circuits to false for rows past the page, without touching the wrapped model.
        return row < pageSize && dataModel.getBoolean(row + offset, column);
    }

    @Override
    public int getInt(int row, int column) {
        return row >= pageSize ? 0 : dataModel.getInt(row + offset, column);
    }

    @Override
    public long getLong(int row, int column) {
        return row >= pageSize ? 0 : dataModel.getLong(row + offset, column);
    }

    @Override
    public float getFloat(int row, int column) {
        return row >= pageSize ? 0 : dataModel.getFloat(row + offset, column);
    }

    @Override
    public double getDouble(int row, int column) {
        return row >= pageSize ? 0 : dataModel.getDouble(row + offset, column);
    }

    @Override
    public String getString(int row, int column) {
        return row >= pageSize ? null : dataModel.getString(row + offset, column);
    }

    @Override
    public Date getDate(int row, int column) {
        return row >= pageSize ? null : dataModel.getDate(row + offset, column);
    }

    @Override
    public Time getTime(int row, int column) {
        return row >= pageSize ? null : dataModel.getTime(row + offset, column);

    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        return row >= pageSize ? null : dataModel.getTimestamp(row + offset, column);
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // Both rows are shifted into the wrapped model's indexing, with no page bound check.
        return dataModel.compareValue(column, row1 + offset, row2 + offset);
    }

    private boolean isCurrentRowMatchPageSize() {
        int totalRowSize = dataModel.getRowSize();
        // True when the page would extend past the last row of the wrapped model.
        if (offset + pageSize> totalRowSize) {
            return true;
        }
        return false;
    }

}
