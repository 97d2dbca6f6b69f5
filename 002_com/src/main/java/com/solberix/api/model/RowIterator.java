/*
 * Each next returns one row as an array of column values, and being AutoCloseable the iterator
 * fits try-with-resources.
 */
package com.solberix.api.model;

/**
 * Reads rows one at a time: open, then next while hasNext, then close. Cancel stops a read that
 * is still running.
 */
public interface RowIterator extends AutoCloseable {

    void open();

    boolean hasNext();

    Object[] next();

    @Override
    void close();

    void cancel();
}
