/*
 * Reads an int column stored as one 4-byte value per row. It offers a widened double accessor, a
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

public class IntSeqColReadService extends AbsSeqColReadService<Integer> {
    public IntSeqColReadService(ColumnMeta columnMeta, Input valueReader) {
        super(columnMeta, valueReader);
    }

    @Override
    public int getIntDetailValue(int row) {
        try {
            // row << 2 gives the byte offset row × 4, so row 7 is read at offset 28.
            return valueReader.readInt(row << 2);
        } catch (IOException e) {
            throw new RuntimeException(String.format("read at row:%d", row), EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
    }

    @Override
    public double getDoubleDetailValue(int row) {
        // Widened through CastUtils so that double-based callers can read an int column.
        return CastUtils.toDouble(getIntDetailValue(row));
    }

    @Override
    public Integer getDetailValue(int row) {
        // Maps the int null marker to a Java null; otherwise it reads the value again and boxes
        // it.
        if (NullUtils.isNull(getIntDetailValue(row))) {
            return null;
        }
        return getIntDetailValue(row);
    }

    @Override
    public boolean isDetailValueNull(int row) {
        return NullUtils.isNull(getIntDetailValue(row));
    }

    @Override
    public int compare(int row1, int row2) {
        // Compares primitive ints, so null markers are not converted before ordering.
        return CompareUtils.compareInt(getIntDetailValue(row1), getIntDetailValue(row2));
    }
}
