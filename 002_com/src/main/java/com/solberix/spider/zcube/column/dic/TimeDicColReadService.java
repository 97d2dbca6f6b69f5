/*
 * Reads a dictionary-encoded time column whose dictionary stores one 8-byte long per group.
 * initKeys decodes every entry into a long array, and getLong serves from that array when it
 * exists or otherwise reads the entry directly. A row's value is resolved in two steps: row to
 * group index, then group index to long. The object form converts that long with CastUtils.toTime.
 */
package com.solberix.spider.zcube.column.dic;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.utils.CastUtils;

import java.io.IOException;
import java.sql.Time;

public class TimeDicColReadService extends AbsDicColReadService<Time> {
    private long[] keys;

    public TimeDicColReadService(ColumnMeta columnMeta, Input keyReader, Input indexReader, DefaultBitmapReader roaringInput) {
        super(columnMeta, keyReader, indexReader, roaringInput);
    }

    @Override
    protected void initKeys() {
        keys = new long[keySize];
        for (int groupIndex = 0; groupIndex < keySize; groupIndex++) {
            try {
                // Shifting left by 3 multiplies by 8, so group 2 starts at byte offset 16.
                keys[groupIndex] = dicReader.readLong(groupIndex << 3);
            } catch (IOException e) {
                throw new RuntimeException(String.format("read at groupIndex:%d", groupIndex),
                        EngineExceptionHandlerManager.INSTANCE.handle(e));
            }
        }
    }

    private long getLong(int groupIndex) {
        // keys stays null until initKeys has run, so before that this method reads from the
        // dictionary input instead.
        if (keys != null) {
            return keys[groupIndex];
        }
        try {
            return dicReader.readLong(groupIndex << 3);
        } catch (IOException e) {
            // The message carries the group index so that a failed read can be traced to its
            // entry.
            throw new RuntimeException(String.format("read at groupIndex:%d", groupIndex),
                    EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
    }

    @Override
    public Time getGroupValue(int groupIndex) {
        return CastUtils.toTime(getLongGroupValue(groupIndex));
    }

    @Override
    public long getLongGroupValue(int groupIndex) {
        return getLong(groupIndex);
    }

    @Override
    public long getLongDetailValue(int row) {
        return getLongGroupValue(getGroupIndexByRow(row));
    }
}
