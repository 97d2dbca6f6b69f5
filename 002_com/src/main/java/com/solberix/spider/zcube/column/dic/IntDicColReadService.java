/*
 * Reads an int dictionary column with 4-byte keys. Keys are preloaded into an array when the base
 * class allows it and read from the dic reader by offset otherwise. Int reads return the stored
 * key unchanged, and double reads widen it through CastUtils. The boxed group value and the row
 * null check both apply NullUtils.isNull to the primitive int. A stored value that NullUtils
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

public class IntDicColReadService extends AbsDicColReadService<Integer> {
    private int[] keys;

    public IntDicColReadService(ColumnMeta columnMeta, Input keyReader, Input indexReader, DefaultBitmapReader roaringInput) {
        super(columnMeta, keyReader, indexReader, roaringInput);
    }

    @Override
    protected void initKeys() {
        keys = new int[keySize];
        int groupIndex = 0;
        try {
            for (; groupIndex < keySize; groupIndex++) {
                // Each key takes 4 bytes, so group 3 is read at offset 12.
                keys[groupIndex] = dicReader.readInt(groupIndex << 2);
            }
        } catch (IOException e) {
            throw new RuntimeException(String.format("read at groupIndex:%d", groupIndex), EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
    }

    private int getInt(int groupIndex) {
        if (keys != null) {
            return keys[groupIndex];
        } else {
            try {
                return dicReader.readInt(groupIndex << 2);
            } catch (IOException e) {
                throw new RuntimeException(String.format("read at groupIndex:%d", groupIndex), EngineExceptionHandlerManager.INSTANCE.handle(e));
            }
        }
    }

    @Override
    public double getDoubleGroupValue(int groupIndex) {
        // The double value is the stored int widened through CastUtils, so both accessors read the
        // same key.
        return CastUtils.toDouble(getIntGroupValue(groupIndex));
    }

    @Override
    public Integer getGroupValue(int groupIndex) {
        int value = getIntGroupValue(groupIndex);
        // An int that NullUtils counts as null becomes a Java null rather than a boxed Integer.
        return NullUtils.isNull(value) ? null : value;
    }

    @Override
    public int getIntDetailValue(int row){
        int groupIndex = getGroupIndexByRow(row);
        return getIntGroupValue(groupIndex);
    }

    @Override
    public int getIntGroupValue(int groupIndex) {
        return getInt(groupIndex);
    }

    @Override
    public double getDoubleDetailValue(int row) {
        return CastUtils.toDouble(getIntDetailValue(row));
    }

    @Override
    public boolean isDetailValueNull(int row) {
        // The null test runs on the primitive int of the row's group, with no boxing.
        return NullUtils.isNull(getIntDetailValue(row));
    }
}
