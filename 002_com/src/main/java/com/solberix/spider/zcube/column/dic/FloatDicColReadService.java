/*
 * Reads a float dictionary column with 4-byte keys. Keys are preloaded into an array when the base
 * class allows it and read from the dic reader by offset otherwise. Float reads return stored
 * values unchanged, and double reads widen them through CastUtils. The boxed group value and the
 * row null check both use NullUtils.isNull on the primitive float. A stored value that NullUtils
 * counts as null is therefore returned as Java null.
 */
package com.solberix.spider.zcube.column.dic;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.utils.CastUtils;
import com.solberix.utils.data.NullUtils;

import java.io.IOException;

public class FloatDicColReadService extends AbsDicColReadService<Float> {
    private float[] keys;

    public FloatDicColReadService(ColumnMeta columnMeta, Input keyReader, Input indexReader, DefaultBitmapReader roaringInput) {
        super(columnMeta, keyReader, indexReader, roaringInput);
    }

    @Override
    protected void initKeys() {
        keys = new float[keySize];
        int groupIndex = 0;
        try {
            for (; groupIndex < keySize; groupIndex++) {
                // Each key takes 4 bytes, so group 3 is read at offset 12.
                keys[groupIndex] = dicReader.readFloat(groupIndex << 2);
            }
        } catch (IOException e) {
            throw new RuntimeException(String.format("read at groupIndex:%d", groupIndex), EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
    }

    private float getFloat(int groupIndex) {
        if (keys != null) {
            return keys[groupIndex];
        } else {
            try {
                return dicReader.readFloat(groupIndex << 2);
            } catch (IOException e) {
                throw new RuntimeException(String.format("read at groupIndex:%d", groupIndex), EngineExceptionHandlerManager.INSTANCE.handle(e));
            }
        }
    }

    @Override
    public Float getGroupValue(int groupIndex) {
        float value = getFloatGroupValue(groupIndex);
        // A float that NullUtils counts as null becomes a Java null rather than a boxed value.
        return NullUtils.isNull(value) ? null : value;
    }

    @Override
    public float getFloatDetailValue(int row) {
        int groupIndex = getGroupIndexByRow(row);
        return getFloatGroupValue(groupIndex);
    }

    @Override
    public float getFloatGroupValue(int groupIndex) {
        return getFloat(groupIndex);
    }

    @Override
    public double getDoubleGroupValue(int groupIndex) {
        // Double reads go through the float accessor and CastUtils, so callers asking for doubles
        // get the widened float key.
        return CastUtils.toDouble(getFloatGroupValue(groupIndex));
    }

    @Override
    public double getDoubleDetailValue(int row) {
        return CastUtils.toDouble(getFloatDetailValue(row));
    }

    @Override
    public boolean isDetailValueNull(int row) {
        // The null test runs on the primitive float, avoiding boxing in the base method.
        return NullUtils.isNull(getFloatDetailValue(row));
    }
}
