/*
 * Base for objects that copy one column's value for the current row into a target of type T.
 * writeToRow runs a copy function that the subclass supplies, getRow reads the row position from
 * the wrapped reader, and close releases that reader once.
 */
package com.solberix.spider.sparksql.struct.abstraction;

import com.solberix.spider.sparksql.struct.internalRow.column.ColReadServiceWrapper;
import com.fr.log.FineLoggerFactory;

import java.io.IOException;
import java.io.Serializable;
import java.util.function.Consumer;

public abstract class AbstractColumnAccessor<T> implements Serializable {
    protected ColReadServiceWrapper serviceWrapper;
    private Consumer<T> columnUpdater;
    protected int columnIndexInResultRow;

    protected AbstractColumnAccessor(ColReadServiceWrapper service, int columnIndexInResultRow) {
        this.serviceWrapper = service;
        this.columnIndexInResultRow = columnIndexInResultRow;
        // This runs before any subclass constructor body, so the supplied function must not rely
        // on subclass fields that are set there.
        columnUpdater = initCreateColumnUpdate();
    }

    protected abstract Consumer<T> initCreateColumnUpdate();

    public void close() {
        try {
            if (serviceWrapper != null) {
                serviceWrapper.close();
                serviceWrapper = null;
            }
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    public void writeToRow(T row) {
        columnUpdater.accept(row);
    }

    protected int getRow() {
        return serviceWrapper.getRow();
    }
}
