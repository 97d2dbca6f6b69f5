/*
 * Presents a DataModel with one extra virtual column appended after the delegate's columns.
 * Columns below the last pass straight through to the delegate. The last column is computed per
 * row by applying showNameTransFunction to the delegate's object at idIndex. For example, with a
 * three-column delegate and idIndex 0, column 3 of row r is the function applied to delegate
 * column 0 of row r. The virtual column can be read only through getString and getObject.
 */
package com.solberix.spider.common.impl.datasource.conf.helper;

import com.solberix.api.model.DataModel;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.utils.CompareUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.function.Function;

public class FloorPreviewBuildDataModel implements DataModel {

    private DataModel delegate;
    private int idIndex;
    private Function<Object, String> showNameTransFunction;

    /**
     * 在delegate末尾追加一列，其值为第idIndex列数据经showNameTransFunction转换得来的内容
     *
     * @param delegate            底层数据
     * @param idIndex             用于转换的列索引
     * @param showNameTransFunction 新列值转换方法
     */
    FloorPreviewBuildDataModel(DataModel delegate, int idIndex, Function<Object, String> showNameTransFunction) {
        this.delegate = delegate;
        this.idIndex = idIndex;
        this.showNameTransFunction = showNameTransFunction;
    }

    @Override
    public int getColumnSize() {
        // With a null delegate the model has zero columns and zero rows, so every column check in
        // isIdShowColumn throws.
        return null == delegate ? 0 : delegate.getColumnSize() + 1;
    }

    @Override
    public int getRowSize() {
        return null == delegate ? 0 : delegate.getRowSize();
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // Swaps the argument order into getObject(row, column). Sorting on the virtual column
        // therefore compares the transformed values, not the raw ids.
        return CompareUtils.compare(getObject(row1, column), getObject(row2, column));
    }

    /**
     * Rejects indexes at or past the widened column count with RuntimeEngineException. For the
     * three-column example, index 3 is the virtual column and index 4 throws.
     */
    private boolean isIdShowColumn(int column) {
        if (column >= getColumnSize()) {
            throw new RuntimeEngineException("out of column size");
        }
        return column == getColumnSize() - 1;
    }

    @Override
    public boolean getBoolean(int row, int column) {
        // Typed reads of the virtual column throw UnsupportedEngineException, since its value
        // exists only as the string produced by the function; the same guard repeats in each typed
        // getter below.
        if (isIdShowColumn(column)) {
            throw new UnsupportedEngineException();
        }
        return delegate.getBoolean(row, column);
    }

    @Override
    public int getInt(int row, int column) {
        if (isIdShowColumn(column)) {
            throw new UnsupportedEngineException();
        }
        return delegate.getInt(row, column);
    }

    @Override
    public long getLong(int row, int column) {
        if (isIdShowColumn(column)) {
            throw new UnsupportedEngineException();
        }
        return delegate.getLong(row, column);
    }

    @Override
    public float getFloat(int row, int column) {
        if (isIdShowColumn(column)) {
            throw new UnsupportedEngineException();
        }
        return delegate.getFloat(row, column);
    }

    @Override
    public double getDouble(int row, int column) {
        if (isIdShowColumn(column)) {
            throw new UnsupportedEngineException();
        }
        return delegate.getDouble(row, column);
    }

    @Override
    public Date getDate(int row, int column) {
        if (isIdShowColumn(column)) {
            throw new UnsupportedEngineException();
        }
        return delegate.getDate(row, column);
    }

    @Override
    public Time getTime(int row, int column) {
        if (isIdShowColumn(column)) {
            throw new UnsupportedEngineException();
        }
        return delegate.getTime(row, column);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        if (isIdShowColumn(column)) {
            throw new UnsupportedEngineException();
        }
        return delegate.getTimestamp(row, column);
    }

    @Override
    public String getString(int row, int column) {
        // For the virtual column, the function receives the delegate's raw object at idIndex, not
        // its string form.
        return isIdShowColumn(column)
                ? showNameTransFunction.apply(delegate.getObject(row, idIndex))
                : delegate.getString(row, column);
    }

    @Override
    public Object getObject(int row, int column) {
        return isIdShowColumn(column)
                ? showNameTransFunction.apply(delegate.getObject(row, idIndex))
                : delegate.getObject(row, column);
    }

}
