/*
 * Walks a data model row by row and returns each row as a new Object array of getObject values.
 * Call open before reading to reset the position and clear cancellation. Then hasNext checks
 * cancellation and bounds, next reads one row and advances, and close moves the position to the
 * end.
 */
package com.solberix.impl.datamodel;

import com.solberix.api.datamodel.TypedRowIterator;
import com.solberix.api.model.DataModel;
import com.solberix.constant.Type;

/**
 * Reads the rows of a data model one by one.
 */
public class DirectDataModelRowIterator implements TypedRowIterator {

    private final DataModel dataModel;
    private final Type[] types;
    private int row;
    /**
     * Volatile so that a cancel made on another thread is seen by the next hasNext.
     */
    private volatile boolean cancelled;

    public DirectDataModelRowIterator(DataModel dataModel, Type[] types) {
        this.dataModel = dataModel;
        this.types = types;
    }

    @Override
    public Type[] getTypes() {
        return types;
    }

    @Override
    public void open() {
        row = 0;
        cancelled = false;
    }

    @Override
    public boolean hasNext() {
        return !cancelled && dataModel != null && row < dataModel.getRowSize();
    }

    @Override
    public Object[] next() {
        // Does no bounds check of its own; call hasNext first. The column count is re-read for
        // every row.
        int columnSize = dataModel.getColumnSize();
        Object[] values = new Object[columnSize];
        for (int column = 0; column < columnSize; column++) {
            values[column] = dataModel.getObject(row, column);
        }
        row++;
        return values;
    }

    @Override
    public void close() {
        // Putting the position at the row count makes hasNext false until open is called again.
        row = dataModel == null ? 0 : dataModel.getRowSize();
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
