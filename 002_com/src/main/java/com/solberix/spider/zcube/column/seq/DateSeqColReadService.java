/*
 * Reads a date column stored as one 8-byte long per row. It returns either a Date built by
 * CastUtils or the raw long, and compares and null-checks on the long.
 */
package com.solberix.spider.zcube.column.seq;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.io.IOException;
import java.util.Date;

public class DateSeqColReadService extends AbsSeqColReadService<Date> {
    public DateSeqColReadService(ColumnMeta columnMeta, Input valueReader) {
        super(columnMeta, valueReader);
    }

    @Override
    public Date getDetailValue(int row) {
        try {
            // row << 3 is the byte offset row × 8, so row 5 is read at offset 40.
            return CastUtils.toDate(valueReader.readLong(row << 3));
        } catch (IOException e) {
            throw new RuntimeException(String.format("read at row:%d", row), EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
    }

    @Override
    public long getLongDetailValue(int row) {
        try {
            return valueReader.readLong(row << 3);
        } catch (IOException e) {
            throw new RuntimeException(String.format("read at row:%d", row), EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
    }

    @Override
    public boolean isDetailValueNull(int row) {
        // Checks the raw long rather than the converted Date.
        return NullUtils.isNull(getLongDetailValue(row));
    }

    @Override
    public int compare(int row1, int row2) {
        // Compares the stored longs, so no Date objects are built for sorting.
        return CompareUtils.compareLong(getLongDetailValue(row1), getLongDetailValue(row2));
    }
}
