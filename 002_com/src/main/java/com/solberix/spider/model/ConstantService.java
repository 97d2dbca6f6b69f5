/*
 * Serves a single value as every row of a column of the given type and length. The constructor
 * converts the value once, by type, into the typed slots that the getters return, so each read is
 * just a field load. Slots that a type does not fill keep Java defaults; for example,
 * getIntDetailValue on a String constant returns 0.
 */
package com.solberix.spider.model;

import com.solberix.api.model.AbstractColReadService;
import com.solberix.constant.Type;
import com.solberix.constant.TypeVoidVisitor;
import com.solberix.utils.CastUtils;

import java.io.IOException;

class ConstantService<T> extends AbstractColReadService<T> {

    private boolean cachedBool;
    private int cachedInt;
    private float cachedFloat;
    private long cachedLong;
    private double cachedDouble;
    private Object cachedObject;
    private Type type;
    private int rowCount;
    /**
     * Taken from the raw value before any conversion, so it stays true for a null constant of any
     * type.
     */
    private boolean isNull;

    ConstantService(Object value, Type type, int rowCount) {
        this.type = type;
        this.rowCount = rowCount;
        this.isNull = value == null;
        initCacheValue(value, type);
    }

    /**
     * Numeric types also fill cachedDouble, and cachedObject holds the boxed converted value.
     * Date, time and timestamp keep the original object and store their converted long form in
     * cachedLong.
     */
    private void initCacheValue(Object value, Type type) {
        type.acceptVoid(new TypeVoidVisitor() {
            @Override
            public void visitBool() {
                cachedBool = CastUtils.toBoolean(value);
                cachedObject = cachedBool;
            }

            @Override
            public void visitInt() {
                cachedInt = CastUtils.toInt(value);
                cachedDouble = CastUtils.toDouble(cachedInt);
                cachedObject = CastUtils.toObject(cachedInt);
            }

            @Override
            public void visitFloat() {
                cachedFloat = CastUtils.toFloat(value);
                cachedDouble = CastUtils.toDouble(cachedFloat);
                cachedObject = CastUtils.toObject(cachedFloat);

            }

            @Override
            public void visitLong() {
                cachedLong = CastUtils.toLong(value);
                cachedDouble = CastUtils.toDouble(cachedLong);
                cachedObject = CastUtils.toObject(cachedLong);
            }

            @Override
            public void visitDouble() {
                cachedDouble = CastUtils.toDouble(value);
                cachedObject = CastUtils.toObject(cachedDouble);
            }

            @Override
            public void visitString() {
                // Strings keep the value unconverted and fill no primitive slot.
                cachedObject = value;
            }

            @Override
            public void visitDate() {
                cachedObject = value;
                cachedLong = CastUtils.toLong(CastUtils.toDate(value));
            }

            @Override
            public void visitTime() {
                cachedObject = value;
                cachedLong = CastUtils.toLong(CastUtils.toTime(value));
            }

            @Override
            public void visitTimestamp() {
                cachedObject = value;
                cachedLong = CastUtils.toLong(CastUtils.toTimestamp(value));
            }
        });
    }

    @Override
    public T getDetailValue(int row) {
        // Unchecked cast, so T must match the object stored for the type.
        return (T) cachedObject;
    }

    @Override
    public boolean getBoolDetailValue(int row) {
        return cachedBool;
    }

    @Override
    public int getIntDetailValue(int row) {
        return cachedInt;
    }

    @Override
    public float getFloatDetailValue(int row) {
        return cachedFloat;
    }

    @Override
    public long getLongDetailValue(int row) {
        return cachedLong;
    }

    @Override
    public double getDoubleDetailValue(int row) {
        return cachedDouble;
    }

    @Override
    public boolean isDetailValueNull(int row) {
        return isNull;
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    @Override
    public boolean hasGroup() {
        return false;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public boolean hasGVI() {
        return false;
    }

    @Override
    public int compare(int row1, int row2) {
        // All rows hold the same value, so any two rows compare equal.
        return 0;
    }

    /**
     * Holds no resources, so there is nothing to close.
     */
    @Override
    public void close() throws IOException {
    }
}
