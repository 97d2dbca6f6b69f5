/*
 * Reads a long dictionary column with 8-byte keys. Keys are preloaded into an array when the base
 * class allows it and read from the dic reader by offset otherwise. Long reads return the stored
 * key unchanged, and double reads convert it through CastUtils. The boxed group value and the row
 * null check both apply NullUtils.isNull to the primitive long. A stored value that NullUtils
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

public class LongDicColReadService extends AbsDicColReadService<Long> {
    private long[] keys;

    public LongDicColReadService(ColumnMeta columnMeta, Input keyReader, Input indexReader, DefaultBitmapReader roaringInput) {
        super(columnMeta, keyReader, indexReader, roaringInput);
    }

    @Override
    protected void initKeys() {
        keys = new long[keySize];
        int groupIndex = 0;
        try {
            for (; groupIndex < keySize; groupIndex++) {
                // Each key takes 8 bytes, so group 5 is read at offset 40.
                keys[groupIndex] = dicReader.readLong(groupIndex << 3);
            }
        } catch (IOException e) {
            throw new RuntimeException(String.format("read at groupIndex:%d", groupIndex), EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
    }

    private long getLong(int groupIndex) {
        if (keys != null) {
            return keys[groupIndex];
        } else {
            try {
                return dicReader.readLong(groupIndex << 3);
            } catch (IOException e) {
                throw new RuntimeException(String.format("read at groupIndex:%d", groupIndex), EngineExceptionHandlerManager.INSTANCE.handle(e));
            }
        }
    }


    @Override
    public double getDoubleGroupValue(int groupIndex) {
        // Double reads convert the stored long through CastUtils, so both accessors read the same
        // key.
        return CastUtils.toDouble(getLongGroupValue(groupIndex));
    }

    @Override
    public Long getGroupValue(int groupIndex) {
        long value = getLongGroupValue(groupIndex);
        // A long that NullUtils counts as null becomes a Java null rather than a boxed Long.
        return NullUtils.isNull(value) ? null : value;
    }

    @Override
    public long getLongDetailValue(int row) {
        int groupIndex = getGroupIndexByRow(row);
        return getLongGroupValue(groupIndex);
    }

    @Override
    public long getLongGroupValue(int groupIndex) {
        return getLong(groupIndex);
    }

    @Override
    public double getDoubleDetailValue(int row) {
        return CastUtils.toDouble(getLongDetailValue(row));
    }

    @Override
    public boolean isDetailValueNull(int row) {
        // The null test runs on the primitive long of the row's group, with no boxing.
        return NullUtils.isNull(getLongDetailValue(row));
    }

}
