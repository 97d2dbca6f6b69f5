/*
 * Base for data frames that keep row count, column count and a memory estimate in fields, with
 * subclasses filling memEstimate through calMemUnit.
 */
package com.solberix.spider.impl.fast.datamodel;

public abstract class AbstractDataFrame implements DataFrame {
    protected long memEstimate;
    protected int rowSize;
    protected int columnSize;

    @Override
    public int getColumnSize() {
        return columnSize;
    }

    @Override
    public int getRowSize() {
        return rowSize;
    }

    protected abstract void calMemUnit();

    public long estimatedSize() {
        return memEstimate;
    }
}
