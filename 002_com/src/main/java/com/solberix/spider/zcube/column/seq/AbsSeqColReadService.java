/*
 * Base for sequential column readers, where each row's value sits in order in one Input and is
 * read by position, with no dictionary or grouping. Subclasses supply compare, getDetailValue and
 * the primitive accessor that matches their type. Every other primitive detail read and every
 * group read throws UnsupportedOperationException, and hasGroup and hasGVI report false so that
 * callers can avoid them. The value Input is registered with a Closer, so close releases it.
 */
package com.solberix.spider.zcube.column.seq;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.constant.Type;
import com.solberix.io.Input;
import com.solberix.utils.data.NullUtils;
import com.fr.third.guava.io.Closer;

import java.io.IOException;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * 顺序列模型：
 * String v1, v2, v3 ...
 */
@NotThreadSafe
public abstract class AbsSeqColReadService<T> implements ColReadService<T> {
    protected final ColumnMeta columnMeta;

    /**
     * Subclasses read from this at positions derived from the row number.
     */
    protected final Input valueReader;

    /**
     * Collects inputs to release on close; it is protected so that subclasses can register further
     * inputs.
     */
    protected Closer closer;

    public AbsSeqColReadService(ColumnMeta columnMeta, Input valueReader) {
        closer = Closer.create();
        this.columnMeta = columnMeta;
        // Closer.register returns its argument, so this field holds the same Input that close will
        // release.
        this.valueReader = closer.register(valueReader);
    }

    @Override
    public abstract int compare(int row1, int row2);

    @Override
    public int getGroupIndexByRow(int row) {
        // Sequential storage keeps no mapping from rows to groups.
        throw new UnsupportedOperationException("this is seq reader:" + getClass().getName() + " can't read group index");
    }

    @Override
    public int groupSize() {
        // Reports the key count from metadata even though group values cannot be read here.
        return columnMeta.getKeySize();
    }

    @Override
    public boolean getBoolDetailValue(int row) {
        // Each typed subclass overrides only the accessor for its own type, so the others stay
        // unsupported.
        throw new UnsupportedOperationException("this is:" + getClass().getName() + " can't read bool detail value");
    }

    @Override
    public int getIntDetailValue(int row) {
        throw new UnsupportedOperationException("this is:" + getClass().getName() + " can't read int detail value");
    }

    @Override
    public float getFloatDetailValue(int row) {
        throw new UnsupportedOperationException("this is:" + getClass().getName() + " can't read float detail value");
    }

    @Override
    public long getLongDetailValue(int row) {
        throw new UnsupportedOperationException("this is:" + getClass().getName() + " can't read long detail value");
    }

    @Override
    public double getDoubleDetailValue(int row) {
        throw new UnsupportedOperationException("this is:" + getClass().getName() + " can't read double detail value");
    }

    @Override
    public boolean isDetailValueNull(int row) {
        // Boxes through getDetailValue; the bool, date and numeric subclasses override this to
        // test the primitive value directly.
        return NullUtils.isNull(getDetailValue(row));
    }

    @Override
    public boolean getBoolGroupValue(int groupIndex) {
        throw new UnsupportedOperationException("this is seq reader:" + getClass().getName() + " can't read bool group value");
    }

    @Override
    public int getIntGroupValue(int groupIndex) {
        throw new UnsupportedOperationException("this is seq reader:" + getClass().getName() + " can't read int group value");
    }

    @Override
    public float getFloatGroupValue(int groupIndex) {
        throw new UnsupportedOperationException("this is seq reader:" + getClass().getName() + " can't read float group value");
    }

    @Override
    public long getLongGroupValue(int groupIndex) {
        throw new UnsupportedOperationException("this is seq reader:" + getClass().getName() + " can't read long group value");
    }

    @Override
    public double getDoubleGroupValue(int groupIndex) {
        throw new UnsupportedOperationException("this is seq reader:" + getClass().getName() + " can't read double group value");
    }

    @Override
    public GroupValueIndex getGVIByIndex(int groupIndex) {
        throw new UnsupportedOperationException("this is seq reader:" + getClass().getName() + " can't read group value index");
    }


    @Override
    public int getRowCount() {
        // The row count comes from metadata, not from the size of the Input.
        return columnMeta.getRowSize();
    }

    @Override
    public T getGroupValue(int groupIndex) {
        throw new UnsupportedOperationException("this is seq reader:" + getClass().getName() + " can't read group value index");
    }

    @Override
    public boolean hasGroup() {
        // A false value tells callers to use detail reads and compare rather than the group
        // accessors above.
        return false;
    }


    @Override
    public Type getType() {
        return columnMeta.getType();
    }

    @Override
    public void close() throws IOException {
        // Closes every Input registered with closer, including valueReader; the reader cannot be
        // used afterwards.
        closer.close();
    }

    @Override
    public boolean hasGVI() {
        // No group value index exists for sequential columns, matching getGVIByIndex throwing.
        return false;
    }
}
