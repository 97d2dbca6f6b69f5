/*
 * Extends a delegate frame with computed columns, one AddColFunction per added column, each called
 * with the row index and the delegate frame. Lookups below the delegate's column count go to the
 * delegate. Higher indexes are offset from the base count to choose a function, so nothing is
 * stored per cell and every read recomputes the value. compactDataModel evaluates all cells once
 * into an object array when a materialised model is needed.
 */
package com.solberix.spider.impl.fast.datamodel.addcolumn;

import com.solberix.api.model.DataModel;
import com.solberix.constant.Type;
import com.solberix.impl.datamodel.ObjectDataModel;
import com.solberix.mem.model.SizeOfEstimator;
import com.solberix.spider.impl.fast.addcolumn.function.AddColFunction;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.utils.CompareUtils;
import com.fr.third.javax.annotation.concurrent.NotThreadSafe;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.List;

@NotThreadSafe
public class AddRowColumnDataFrame extends AbstractAddColDataFrame {

    /**
     * Functions paired by index with addColumnName and addColumnType. The builder gives each one
     * the delegate schema through calculateColumnIndex before it is stored here.
     */
    private List<AddColFunction> addColFunction;
    private List<String> addColumnName;
    private List<Type> addColumnType;

    AddRowColumnDataFrame(DataFrame delegate,
                          List<AddColFunction> addColFunction,
                          List<String> addColumnName,
                          List<Type> addColumnType) {
        super(delegate);
        this.delegate = delegate;
        this.addColumnType = addColumnType;
        this.addColumnName = addColumnName;
        this.addColFunction = addColFunction;
        // Only the names list sets how many added columns are reported. Rows match the delegate
        // one to one, so added values share the delegate's row numbering.
        this.columnSize = delegate.getColumnSize() + addColumnName.size();
        this.rowSize = delegate.getRowSize();
        calMemUnit();
    }

    @Override
    List<Type> getAddTypes() {
        return addColumnType;
    }

    @Override
    List<String> getAddColumnNames() {
        return addColumnName;
    }

    @Override
    public DataFrame getDataFrame() {
        return this;
    }

    @Override
    public Schema getSchema() {
        // A new schema is assembled on every call.
        return compactSchema();
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        if (isAddColumn(column)) {
            // Added columns are compared on the objects computed for each row, so each comparison
            // evaluates the function twice.
            return CompareUtils.compare(getObject(row1, column), getObject(row2, column));
        }
        return delegate.compareValue(column, row1, row2);
    }

    @Override
    public boolean getBoolean(int row, int column) {
        if (isAddColumn(column)) {
            // The function is handed the delegate frame, not this one, along with the unchanged
            // row index.
            return addColFunction.get(getAddColumnIndex(column)).calculateBool(row, delegate);
        }
        return delegate.getBoolean(row, column);
    }

    @Override
    public int getInt(int row, int column) {
        if (isAddColumn(column)) {
            return addColFunction.get(getAddColumnIndex(column)).calculateInt(row, delegate);
        }
        return delegate.getInt(row, column);
    }

    @Override
    public long getLong(int row, int column) {
        if (isAddColumn(column)) {
            return addColFunction.get(getAddColumnIndex(column)).calculateLong(row, delegate);
        }
        return delegate.getLong(row, column);
    }

    @Override
    public float getFloat(int row, int column) {
        if (isAddColumn(column)) {
            return addColFunction.get(getAddColumnIndex(column)).calculateFloat(row, delegate);
        }
        return delegate.getFloat(row, column);
    }

    @Override
    public double getDouble(int row, int column) {
        if (isAddColumn(column)) {
            return addColFunction.get(getAddColumnIndex(column)).calculateDouble(row, delegate);
        }
        return delegate.getDouble(row, column);
    }

    @Override
    public String getString(int row, int column) {
        if (isAddColumn(column)) {
            return addColFunction.get(getAddColumnIndex(column)).calculateString(row, delegate);
        }
        return delegate.getString(row, column);
    }

    @Override
    public Date getDate(int row, int column) {
        if (isAddColumn(column)) {
            return addColFunction.get(getAddColumnIndex(column)).calculateDate(row, delegate);
        }
        return delegate.getDate(row, column);
    }

    /**
     * Checked against the delegate's current column count, while getAddColumnIndex subtracts the
     * count captured at construction. The two agree while the delegate keeps its width.
     */
    private boolean isAddColumn(int column) {
        return column >= delegate.getColumnSize();
    }

    @Override
    public Time getTime(int row, int column) {
        if (isAddColumn(column)) {
            return addColFunction.get(getAddColumnIndex(column)).calculateTime(row, delegate);
        }
        return delegate.getTime(row, column);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        if (isAddColumn(column)) {
            return this.addColFunction.get(getAddColumnIndex(column)).calculateTimestamp(row, delegate);
        }
        return delegate.getTimestamp(row, column);
    }

    @Override
    public Object getObject(int row, int column) {
        if (isAddColumn(column)) {
            return addColFunction.get(getAddColumnIndex(column)).calculateObject(row, delegate);
        }
        return delegate.getObject(row, column);
    }

    @Override
    protected void calMemUnit() {
        // Only the delegate is counted, since added values are computed on each read rather than
        // held.
        memEstimate += SizeOfEstimator.sizeOf(delegate).value();
    }

    @Override
    protected DataModel compactDataModel() {
        // Materialises the frame: every cell, computed or delegated, is read once through
        // getObject into a rows by columns array, at the cost of one function evaluation per added
        // cell.
        Object[][] objects = new Object[delegate.getRowSize()][delegate.getColumnSize() + addColumnName.size()];
        for (int i = 0; i < delegate.getRowSize(); i++) {
            for (int j = 0; j < delegate.getColumnSize() + addColumnName.size(); j++) {
                objects[i][j] = getObject(i, j);
            }
        }
        return new ObjectDataModel(objects);
    }
}
