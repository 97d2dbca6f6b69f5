/*
 * Iterates an in-memory DataModel row by row, reading each cell through the DataModel getter that
 * matches the column type. The cursor only moves in hasNext(), so callers must call hasNext()
 * exactly once before each next().
 */
package com.solberix.spider.direct.struct.iterator;

import com.solberix.api.model.DataModel;
import com.solberix.constant.Type;

public class DataModelRowIterator extends AbstractRowIterator {
    private DataModel dataModel;
    /**
     * Starts before the first row; hasNext moves it onto the row that next() will read.
     */
    private int row = -1;

    public DataModelRowIterator(DataModel dataModel, Type[] types) {
        this.dataModel = dataModel;
        this.types = types;
    }

    @Override
    public void open() {
        row = -1;
    }

    @Override
    public boolean hasNext() {
        // Advancing here means each call consumes a row: with 2 rows, calls give row 0 true, row 1
        // true, then row 2 false.
        row++;
        return row < dataModel.getRowSize();
    }

    @Override
    protected Object[] getExceptionValues(Exception e) {
        // A failed row comes back as an empty array, not as a row of nulls.
        return new Object[0];
    }

    @Override
    protected void putBool(Object[] values, int col) {
        values[col] = dataModel.getBoolean(row, col);
    }

    @Override
    protected void putInt(Object[] values, int col) {
        values[col] = dataModel.getInt(row, col);
    }

    @Override
    protected void putFloat(Object[] values, int col) {
        values[col] = dataModel.getFloat(row, col);
    }

    @Override
    protected void putLong(Object[] values, int col) {
        values[col] = dataModel.getLong(row, col);
    }

    @Override
    protected void putDouble(Object[] values, int col) {
        values[col] = dataModel.getDouble(row, col);
    }

    @Override
    protected void putString(Object[] values, int col) {
        values[col] = dataModel.getString(row, col);
    }

    @Override
    protected void putDate(Object[] values, int col) {
        values[col] = dataModel.getDate(row, col);
    }

    @Override
    protected void putTime(Object[] values, int col) {
        values[col] = dataModel.getTime(row, col);
    }

    @Override
    protected void putTimestamp(Object[] values, int col) {
        values[col] = dataModel.getTimestamp(row, col);
    }

    @Override
    public void close() {
    }

    @Override
    public void cancel() {

    }
}
