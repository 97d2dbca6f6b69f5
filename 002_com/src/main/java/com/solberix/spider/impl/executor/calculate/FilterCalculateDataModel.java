/*
 * Exposes a row subset of a CalculateDataModel without copying: row i of this view reads delegate
 * row filterIndex[i], and every typed getter and compareValue route through that mapping while
 * columns pass through unchanged. Instances are built with create, which sets both fields. For
 * example, with filterIndex {4, 7} the view has two rows and getString(1, c) reads delegate row 7.
 */
package com.solberix.spider.impl.executor.calculate;

import com.solberix.api.model.DataModel;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * 聚合结果dm过滤行数据
 */
class FilterCalculateDataModel implements DataModel {
    /**
     * 聚合结果dm
     */
    CalculateDataModel calculateDelegate;
    /**
     * 过滤的行index
     */
    int[] filterIndex;

    @Override
    public int getColumnSize() {
        // With no selected rows the view also reports zero columns, whatever the delegate holds.
        if (filterIndex == null || filterIndex.length == 0) {
            return 0;
        }
        return calculateDelegate.getColumnSize();
    }

    @Override
    public int getRowSize() {
        // Row count is the index count; a duplicate index repeats a delegate row.
        return filterIndex == null ? 0 : filterIndex.length;
    }

    @Override
    public Object getObject(int row, int column) {
        return calculateDelegate.getObject(getActualRow(row), column);
    }

    @Override
    public boolean getBoolean(int row, int column) {
        return calculateDelegate.getBoolean(getActualRow(row), column);
    }

    @Override
    public int getInt(int row, int column) {
        return calculateDelegate.getInt(getActualRow(row), column);
    }

    @Override
    public long getLong(int row, int column) {
        return calculateDelegate.getLong(getActualRow(row), column);
    }

    @Override
    public float getFloat(int row, int column) {
        return calculateDelegate.getFloat(getActualRow(row), column);
    }

    @Override
    public double getDouble(int row, int column) {
        return calculateDelegate.getDouble(getActualRow(row), column);
    }

    @Override
    public String getString(int row, int column) {
        return calculateDelegate.getString(getActualRow(row), column);
    }

    @Override
    public Date getDate(int row, int column) {
        return calculateDelegate.getDate(getActualRow(row), column);
    }

    @Override
    public Time getTime(int row, int column) {
        return calculateDelegate.getTime(getActualRow(row), column);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        return calculateDelegate.getTimestamp(getActualRow(row), column);
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // Both rows are mapped before comparing, so sorting this view orders the selected delegate
        // rows.
        return calculateDelegate.compareValue(column, getActualRow(row1), getActualRow(row2));
    }

    /**
     * A null or empty index array returns the row unchanged, though getRowSize is then zero;
     * otherwise filterRow must lie in 0..filterIndex.length-1 or the array access throws.
     */
    private int getActualRow(int filterRow) {
        if (filterIndex == null || filterIndex.length == 0) {
            return filterRow;
        }
        return filterIndex[filterRow];
    }

    /**
     * The array is stored by reference, so later changes the caller makes to it show through this
     * view.
     */
    public static FilterCalculateDataModel create(CalculateDataModel calculateDataModel, int[] filterIndex) {
        FilterCalculateDataModel filterCalculateDataModel = new FilterCalculateDataModel();
        filterCalculateDataModel.setCalculateDelegate(calculateDataModel);
        filterCalculateDataModel.setFilterIndex(filterIndex);
        return filterCalculateDataModel;
    }

    public void setCalculateDelegate(CalculateDataModel calculateDelegate) {
        this.calculateDelegate = calculateDelegate;
    }

    public void setFilterIndex(int[] filterIndex) {
        this.filterIndex = filterIndex;
    }
}
