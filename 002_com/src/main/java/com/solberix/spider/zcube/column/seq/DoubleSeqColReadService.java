/*
 * Reads a double column stored as one 8-byte value per row. It exposes the primitive value, a
 * boxed value that is null at the null marker, and a comparison of primitives.
 */
package com.solberix.spider.zcube.column.seq;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.io.IOException;

public class DoubleSeqColReadService extends AbsSeqColReadService<Double> {
    public DoubleSeqColReadService(ColumnMeta columnMeta, Input valueReader) {
        super(columnMeta, valueReader);
    }

    @Override
    public double getDoubleDetailValue(int row) {
        try {
            // The byte offset is row × 8, so row 3 starts at offset 24.
            return valueReader.readDouble(row << 3);
        } catch (IOException e) {
            throw new RuntimeException(String.format("read at row:%d", row), EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
    }

    @Override
    public Double getDetailValue(int row) {
        // The null marker becomes a Java null; otherwise the value is read a second time and
        // boxed.
        if (NullUtils.isNull((getDoubleDetailValue(row)))) {
            return null;
        }
        return getDoubleDetailValue(row);
    }
    @Override
    public boolean isDetailValueNull(int row) {
        return NullUtils.isNull(getDoubleDetailValue(row));
    }

    @Override
    public int compare(int row1, int row2) {
        // Compares the primitive reads without boxing or the null conversion done by
        // getDetailValue.
        return CompareUtils.compareDouble(getDoubleDetailValue(row1), getDoubleDetailValue(row2));
    }
}
