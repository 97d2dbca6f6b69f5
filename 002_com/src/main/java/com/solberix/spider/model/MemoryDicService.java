/*
 * Answers column reads from a dictionary-encoded column held in memory. Detail getters take a row
 * and read the decoded value of that row. Group getters take an index into the dictionary keys,
 * and getGroupIndexByRow links the two, so a caller can find the key index of a row and then read
 * its value once per group. Nothing is opened, so close has no work to do.
 */
package com.solberix.spider.model;

import com.solberix.api.model.AbstractColReadService;
import com.solberix.constant.Type;
import com.solberix.spider.common.struct.columnar.DicColumnar;
import com.solberix.utils.data.NullUtils;

/**
 * Read service over an in-memory dictionary column: each row points at a key of the dictionary,
 * and the keys are the groups of the column.
 */
class MemoryDicService<T> extends AbstractColReadService<T> {
    private final DicColumnar columnar;

    MemoryDicService(DicColumnar columnar) {
        this.columnar = columnar;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getDetailValue(int row) {
        // The cast is unchecked: T must match the column's stored type, or a ClassCastException
        // surfaces where the caller uses the value.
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
        // Null is judged on the boxed value. The primitive getters cannot show a null, so a null
        // row has to be detected here before a primitive is read.
        return NullUtils.isNull(columnar.getObject(row));
    }

    @Override
    public int getRowCount() {
        return columnar.getSize();
    }

    @Override
    public boolean hasGroup() {
        return true;
    }

    @Override
    public int groupSize() {
        return columnar.getKeySize();
    }

    @Override
    public int getGroupIndexByRow(int row) {
        // The returned index is what getGroupValue and the other key getters take.
        return columnar.getIndex(row);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getGroupValue(int groupIndex) {
        return (T) columnar.getObjectKey(groupIndex);
    }

    @Override
    public boolean getBoolGroupValue(int groupIndex) {
        return columnar.getBoolKey(groupIndex);
    }

    @Override
    public int getIntGroupValue(int groupIndex) {
        return columnar.getIntKey(groupIndex);
    }

    @Override
    public float getFloatGroupValue(int groupIndex) {
        return columnar.getFloatKey(groupIndex);
    }

    @Override
    public long getLongGroupValue(int groupIndex) {
        return columnar.getLongKey(groupIndex);
    }

    @Override
    public double getDoubleGroupValue(int groupIndex) {
        return columnar.getDoubleKey(groupIndex);
    }

    @Override
    public Type getType() {
        return columnar.getMeta().getType();
    }

    @Override
    public boolean hasGVI() {
        // Reports that no group value index is offered; grouping is served by the key methods.
        return false;
    }

    @Override
    public void close() {
        // nothing to close: the column is in memory
    }

    @Override
    public int compare(int row1, int row2) {
        return columnar.compare(row1, row2);
    }
}
