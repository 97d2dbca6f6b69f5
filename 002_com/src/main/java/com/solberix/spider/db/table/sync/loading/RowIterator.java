/*
 * Source of rows for a table load, with explicit open, step, read, close and cancel operations.
 */
package com.solberix.spider.db.table.sync.loading;

import com.solberix.exception.DSLoadException;

public interface RowIterator {
    void open() throws DSLoadException;

    Object[] getRow() throws DSLoadException;

    boolean next() throws DSLoadException;

    void close() throws DSLoadException;

    boolean isOpen();

    void cancel();
}
