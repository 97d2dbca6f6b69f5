/*
 * Wraps an in-memory Columnar as a column read service. The typed detail getters, row count, type
 * and comparison all forward to the columnar for the same row. Nullness is decided by reading the
 * row as an object and testing it with NullUtils.isNull, so even primitive columns pay for an
 * object read.
 */
package com.solberix.spider.model;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.AbstractColReadService;
import com.solberix.constant.Type;
import com.solberix.utils.data.NullUtils;

class MemorySeqService<T> extends AbstractColReadService<T> {
    private Columnar columnar;

    public MemorySeqService(Columnar columnar) {
        this.columnar = columnar;
    }

    @Override
    public T getDetailValue(int row) {
        // Unchecked cast: because of erasure, a mismatch between T and the stored object shows up
        // as a ClassCastException at the caller, not here.
        return (T) columnar.getObject(row);
    }

    @Override
    public boolean getBoolDetailValue(int row) {
        return columnar.getBool(row);
    }

    @Override
    public int getIntDetailValue(int row) {
        return columnar.getInt(row);
    }

    @Override
    public float getFloatDetailValue(int row) {
        return columnar.getFloat(row);
    }

    @Override
    public long getLongDetailValue(int row) {
        return columnar.getLong(row);
    }

    @Override
    public double getDoubleDetailValue(int row) {
        return columnar.getDouble(row);
    }

    @Override
    public boolean isDetailValueNull(int row) {

        return NullUtils.isNull(columnar.getObject(row));
    }

    @Override
    public int getRowCount() {
        return columnar.getSize();
    }

    @Override
    public boolean hasGroup() {
        return false;
    }

    @Override
    public Type getType() {
        return columnar.getMeta().getType();
    }

    @Override
    public boolean hasGVI() {
        return false;
    }

    /**
     * The wrapped columnar is left open; this service owns no resources of its own.
     */
    @Override
    public void close() {
        // do nothing
    }

    @Override
    public int compare(int row1, int row2) {
        return columnar.compare(row1, row2);
    }
}
