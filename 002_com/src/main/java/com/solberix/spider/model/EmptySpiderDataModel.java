/*
 * A SpiderDataModel that holds no data. Its column count is the number of projections in the
 * criteria, and each getter returns the matching Constants.Null value whatever the row or column.
 * The row count is 1 only when there is at least one projection and every projection is an
 * aggregate, so a pure aggregate query still yields one row of null values. In every other case it
 * is 0. getColumn is not supported.
 */
package com.solberix.spider.model;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Constants;
import com.solberix.spider.utils.VisitorUtils;
import com.solberix.utils.CollectionUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class EmptySpiderDataModel implements SpiderDataModel {
    private int rowSize;
    private int colSize;

    public EmptySpiderDataModel(BaseCriteria baseCriteria) {
        this.colSize = CollectionUtils.getSize(baseCriteria.getProjections());
        // With no projections, rowSize keeps its default of 0. This check matters because allMatch
        // on an empty stream returns true, which would otherwise report one row for zero columns.
        if (colSize != 0) {
            // For example, projections [count, sum] give 1 row, while [name, sum] give 0 because
            // not all of them are aggregates.
            this.rowSize = (baseCriteria.getProjections().stream().allMatch(VisitorUtils::isAggregate)) ? 1 : 0;
        }
    }

    @Override
    public Columnar getColumn(int columnIndex) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getColumnSize() {
        return colSize;
    }

    @Override
    public int getRowSize() {
        return rowSize;
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // With no real values, every pair of rows compares as equal.
        return 0;
    }

    @Override
    public boolean getBoolean(int row, int column) {
        return false;
    }

    @Override
    public int getInt(int row, int column) {
        return Constants.Null.INT;
    }

    @Override
    public long getLong(int row, int column) {
        return Constants.Null.LONG;
    }

    @Override
    public float getFloat(int row, int column) {
        return Constants.Null.FLOAT;
    }

    @Override
    public double getDouble(int row, int column) {
        return Constants.Null.DOUBLE;
    }

    @Override
    public String getString(int row, int column) {
        return Constants.Null.STRING;
    }

    @Override
    public Date getDate(int row, int column) {
        return Constants.Null.DATE;
    }

    @Override
    public Time getTime(int row, int column) {
        return Constants.Null.TIME;
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        return Constants.Null.TIMESTAMP;
    }

    @Override
    public Object getObject(int row, int column) {
        return Constants.Null.OBJECT;
    }
}
