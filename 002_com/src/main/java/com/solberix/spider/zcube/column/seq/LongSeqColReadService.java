/*
 * Reads a long column stored as one 8-byte value per row. It offers a widened double accessor, a
 * boxed value that is null at the null marker, and a comparison of primitives.
 */
package com.solberix.spider.zcube.column.seq;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.io.IOException;

public class LongSeqColReadService extends AbsSeqColReadService<Long> {
    public LongSeqColReadService(ColumnMeta columnMeta, Input valueReader) {
        super(columnMeta, valueReader);
    }


    @Override
    public long getLongDetailValue(int row) {
        try {
            // row << 3 gives the byte offset row × 8, so row 4 is read at offset 32.
            return valueReader.readLong(row << 3);
        } catch (IOException e) {
            throw new RuntimeException(String.format("read at row:%d", row), EngineExceptionHandlerManager.INSTANCE.handle(e));

        }
    }

    @Override
    public double getDoubleDetailValue(int row) {
        // Widened through CastUtils so that double-based callers can read a long column.
        return CastUtils.toDouble(getLongDetailValue(row));
    }

    @Override
    public Long getDetailValue(int row) {
        // The long null marker becomes a Java null; otherwise it reads the value again and boxes
        // it.
        if (NullUtils.isNull(getLongDetailValue(row))) {
            return null;
        }
        return getLongDetailValue(row);
    }

    @Override
    public boolean isDetailValueNull(int row) {
        return NullUtils.isNull(getLongDetailValue(row));
    }

    @Override
    public int compare(int row1, int row2) {
        // Compares primitive longs without boxing or converting null markers.
        return CompareUtils.compareLong(getLongDetailValue(row1), getLongDetailValue(row2));
    }
}
