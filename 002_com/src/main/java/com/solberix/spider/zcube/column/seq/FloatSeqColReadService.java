/*
 * Reads a float column stored as one 4-byte value per row. It offers a widened double accessor, a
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

public class FloatSeqColReadService extends AbsSeqColReadService<Float> {
    public FloatSeqColReadService(ColumnMeta columnMeta, Input valueReader) {
        super(columnMeta, valueReader);
    }

    @Override
    public float getFloatDetailValue(int row) {
        try {
            // row << 2 is row × 4, so row 10 is read at offset 40.
            return valueReader.readFloat(row << 2);
        } catch (IOException e) {
            throw new RuntimeException(String.format("read at row:%d", row), EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
    }

    @Override
    public double getDoubleDetailValue(int row) {
        // Widened through CastUtils so callers that use the double accessor can read this column
        // too.
        return CastUtils.toDouble(getFloatDetailValue(row));
    }

    @Override
    public Float getDetailValue(int row) {
        // The stored null marker becomes a Java null; any other value is read again and boxed.
        if (NullUtils.isNull(getFloatDetailValue(row))) {
            return null;
        }
        return getFloatDetailValue(row);
    }

    @Override
    public boolean isDetailValueNull(int row) {
        return NullUtils.isNull(getFloatDetailValue(row));
    }

    @Override
    public int compare(int row1, int row2) {
        // Compares primitive floats directly, so no boxing or null conversion happens while
        // sorting.
        return CompareUtils.compareFloat(getFloatDetailValue(row1), getFloatDetailValue(row2));
    }
}
