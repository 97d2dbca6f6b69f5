/*
 * Reads a double dictionary column with 8-byte keys. Keys are preloaded when the base class allows
 * it and read by offset otherwise. Primitive accessors return stored values unchanged. The boxed
 * group value and the row null check both apply NullUtils.isNull to the primitive, so a stored
 * value NullUtils treats as null appears as Java null.
 */
package com.solberix.spider.zcube.column.dic;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.utils.data.NullUtils;

import java.io.IOException;

public class DoubleDicColReadService extends AbsDicColReadService<Double> {
    private double[] keys;

    public DoubleDicColReadService(ColumnMeta columnMeta, Input keyReader, Input indexReader, DefaultBitmapReader roaringInput) {
        super(columnMeta, keyReader, indexReader, roaringInput);
    }

    @Override
    protected void initKeys() {
        keys = new double[keySize];
        int groupIndex = 0;
        try {
            for (; groupIndex < keySize; groupIndex++) {
                // Each key takes 8 bytes, so group 5 is read at offset 40.
                keys[groupIndex] = dicReader.readDouble(groupIndex << 3);
            }
        } catch (IOException e) {
            throw new RuntimeException(String.format("read at groupIndex:%d", groupIndex), EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
    }

    private double getDouble(int groupIndex) {
        if (keys != null) {
            return keys[groupIndex];
        } else {
            try {
                return dicReader.readDouble(groupIndex << 3);
            } catch (IOException e) {
                throw new RuntimeException(String.format("read at groupIndex:%d", groupIndex), EngineExceptionHandlerManager.INSTANCE.handle(e));
            }
        }
    }

    @Override
    public Double getGroupValue(int groupIndex) {
        double value = getDoubleGroupValue(groupIndex);
        // A stored value that NullUtils counts as null becomes a Java null instead of a boxed
        // number.
        return NullUtils.isNull(value) ? null : value;
    }

    @Override
    public double getDoubleDetailValue(int row) {
        int groupIndex = getGroupIndexByRow(row);
        return getDoubleGroupValue(groupIndex);
    }

    @Override
    public double getDoubleGroupValue(int groupIndex) {
        return getDouble(groupIndex);
    }

    @Override
    public boolean isDetailValueNull(int row) {
        // The null test runs on the primitive double directly, avoiding the boxing done in the
        // base version.
        return NullUtils.isNull(getDoubleDetailValue(row));
    }
}
