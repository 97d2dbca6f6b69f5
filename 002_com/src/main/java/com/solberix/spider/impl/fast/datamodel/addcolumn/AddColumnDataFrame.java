/*
 * Presents a delegate frame plus a list of prebuilt columnar vectors as one wider frame. Column
 * indexes below the delegate's column count go to the delegate, and higher ones go to the matching
 * vector in addColumn. Each vector is read with the same row index, so it is expected to hold one
 * value per delegate row. Nothing is copied on access, and compactDataModel copies every cell into
 * an object array when a materialised model is needed.
 */
package com.solberix.spider.impl.fast.datamodel.addcolumn;

import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.api.model.DataModel;
import com.solberix.constant.Type;
import com.solberix.impl.datamodel.ObjectDataModel;
import com.solberix.mem.model.SizeOfEstimator;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.utils.CompareUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.List;

public class AddColumnDataFrame extends AbstractAddColDataFrame {

    /**
     * Added column vectors; position i pairs with type i and columnName i.
     */
    private List<BaseColumnar> addColumn;
    private List<Type> type;
    private List<String> columnName;

    AddColumnDataFrame(DataFrame delegate,
                       List<BaseColumnar> addColumn,
                       List<Type> type,
                       List<String> columnName) {
        // The superclass constructor already sets delegate and baseColumnSize, and they are
        // assigned again below with the same values.
        super(delegate);
        this.delegate = delegate;
        this.addColumn = addColumn;
        this.columnName = columnName;
        this.type = type;
        this.baseColumnSize = delegate.getColumnSize();
        // The column count grows by the number of names, and the row count is that of the
        // delegate.
        this.columnSize = delegate.getColumnSize() + columnName.size();
        this.rowSize = delegate.getRowSize();
        calMemUnit();
    }

    @Override
    List<Type> getAddTypes() {
        return type;
    }

    @Override
    List<String> getAddColumnNames() {
        return columnName;
    }

    @Override
    protected DataModel compactDataModel() {
        // Materialises every cell row by row through getObject, so added values come from the
        // vectors and the rest from the delegate. The result has the delegate's rows and the
        // delegate's columns plus the added ones.
        Object[][] objects = new Object[delegate.getRowSize()][delegate.getColumnSize() + addColumn.size()];
        for (int i = 0; i < delegate.getRowSize(); i++) {
            for (int j = 0; j < delegate.getColumnSize() + addColumn.size(); j++) {
                objects[i][j] = getObject(i, j);
            }
        }
        return new ObjectDataModel(objects);
    }

    @Override
    public DataFrame getDataFrame() {
        return this;
    }

    @Override
    public Schema getSchema() {
        // Rebuilt on every call by cloning the delegate schema and appending the added fields, so
        // callers get a fresh Schema each time.
        return compactSchema();
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // Added columns are compared on their boxed values through CompareUtils, and other columns
        // use the delegate's own comparison.
        if (isAddColumn(column)) {
            return CompareUtils.compare(addColumn.get(getAddColumnIndex(column)).getObject(row1), addColumn.get(getAddColumnIndex(column)).getObject(row2));
        }
        return delegate.compareValue(column, row1, row2);
    }

    @Override
    public boolean getBoolean(int row, int column) {
        if (isAddColumn(column)) {
            return addColumn.get(getAddColumnIndex(column)).getBoolean(row);
        }
        return delegate.getBoolean(row, column);
    }

    @Override
    public int getInt(int row, int column) {
        if (isAddColumn(column)) {
            return addColumn.get(getAddColumnIndex(column)).getInt(row);
        }
        return delegate.getInt(row, column);
    }

    @Override
    public long getLong(int row, int column) {
        if (isAddColumn(column)) {
            return addColumn.get(getAddColumnIndex(column)).getLong(row);
        }
        return delegate.getLong(row, column);
    }

    @Override
    public float getFloat(int row, int column) {
        if (isAddColumn(column)) {
            return addColumn.get(getAddColumnIndex(column)).getFloat(row);
        }
        return delegate.getFloat(row, column);
    }

    @Override
    public double getDouble(int row, int column) {
        if (isAddColumn(column)) {
            return addColumn.get(getAddColumnIndex(column)).getDouble(row);
        }
        return delegate.getDouble(row, column);
    }

    @Override
    public String getString(int row, int column) {
        if (isAddColumn(column)) {
            return addColumn.get(getAddColumnIndex(column)).getString(row);
        }
        return delegate.getString(row, column);
    }

    @Override
    public Date getDate(int row, int column) {
        if (isAddColumn(column)) {
            return addColumn.get(getAddColumnIndex(column)).getDate(row);
        }
        return delegate.getDate(row, column);
    }

    private boolean isAddColumn(int column) {
        // Example: a delegate with 3 columns makes columns 3 and up added columns, and column 4
        // reads addColumn.get(1).
        return column >= delegate.getColumnSize();
    }


    @Override
    public Time getTime(int row, int column) {
        if (isAddColumn(column)) {
            return addColumn.get(getAddColumnIndex(column)).getTime(row);
        }
        return delegate.getTime(row, column);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        if (isAddColumn(column)) {
            return addColumn.get(getAddColumnIndex(column)).getTimestamp(row);
        }
        return delegate.getTimestamp(row, column);
    }

    @Override
    public Object getObject(int row, int column) {
        if (isAddColumn(column)) {
            return addColumn.get(getAddColumnIndex(column)).getObject(row);
        }
        return delegate.getObject(row, column);
    }

    @Override
    protected void calMemUnit() {
        // Adds the estimated sizes of the delegate and of the added vectors to memEstimate, so the
        // estimate covers both data sources.
        memEstimate += SizeOfEstimator.sizeOf(delegate).value();
        memEstimate += SizeOfEstimator.sizeOf(addColumn).value();
    }
}
