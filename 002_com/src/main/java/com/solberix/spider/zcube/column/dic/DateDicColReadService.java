/*
 * Reads a date dictionary column whose keys are stored as 8-byte longs. Keys are preloaded into an
 * array when the base class allows it and read from the dic reader otherwise. Long accessors
 * return the raw stored number. getGroupValue converts it to java.sql.Date with CastUtils. Null
 * checks use the inherited isDetailValueNull on that Date.
 */
package com.solberix.spider.zcube.column.dic;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.utils.CastUtils;

import java.io.IOException;
import java.sql.Date;

public class DateDicColReadService extends AbsDicColReadService<Date> {
    private long[] keys;

    public DateDicColReadService(ColumnMeta columnMeta, Input keyReader, Input indexReader, DefaultBitmapReader roaringInput) {
        super(columnMeta, keyReader, indexReader, roaringInput);
    }

    @Override
    protected void initKeys() {
        keys = new long[keySize];
        int groupIndex = 0;
        try {
            for (; groupIndex < keySize; groupIndex++) {
                // Shifting by 3 multiplies by 8, the width of one key, so group 5 starts at byte
                // offset 40.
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
    public Date getGroupValue(int groupIndex) {
        long value = getLongGroupValue(groupIndex);
        // Only this object accessor converts to Date. The inherited row null check tests the
        // converted value.
        return CastUtils.toDate(value);
    }

    @Override
    public long getLongGroupValue(int groupIndex) {
        return getLong(groupIndex);
    }

    /**
     * Resolves the row's group index, then returns the stored long key for that group.
     */
    @Override
    public long getLongDetailValue(int row) {
        return getLongGroupValue(getGroupIndexByRow(row));
    }

}
