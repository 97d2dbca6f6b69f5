/*
 * Reads one 8-byte long per row and exposes it either raw or converted to java.sql.Time. Null
 * checks and ordering both work on the raw long.
 */
package com.solberix.spider.zcube.column.seq;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.io.IOException;
import java.sql.Time;

public class TimeSeqColReadService extends AbsSeqColReadService<Time> {
    public TimeSeqColReadService(ColumnMeta columnMeta, Input valueReader) {
        super(columnMeta, valueReader);
    }

    @Override
    public Time getDetailValue(int row) {
        try {
            // Row 5 starts at byte offset 5 << 3 = 40.
            return CastUtils.toTime(valueReader.readLong(row << 3));
        } catch (IOException e) {
            throw new RuntimeException(String.format("read at row:%d",row),EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
    }

    @Override
    public long getLongDetailValue(int row) {
        try {
            // Uses the same offset as getDetailValue but skips the Time conversion, which compare
            // and the null check rely on.
            return valueReader.readLong(row << 3);
        } catch (IOException e) {
            throw new RuntimeException(String.format("read at row:%d",row),EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
    }

    @Override
    public boolean isDetailValueNull(int row) {
        return NullUtils.isNull(getLongDetailValue(row));
    }

    @Override
    public int compare(int row1, int row2) {
        // Orders rows by the stored long without building Time objects.
        return CompareUtils.compareLong(getLongDetailValue(row1),getLongDetailValue(row2));
    }
}
