/*
 * Reads a boolean column stored sequentially, one value per row position of the Input.
 */
package com.solberix.spider.zcube.column.seq;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.utils.CompareUtils;

import java.io.IOException;

public class BoolSeqColReadService extends AbsSeqColReadService<Boolean> {
    public BoolSeqColReadService(ColumnMeta columnMeta, Input valueReader) {
        super(columnMeta, valueReader);
    }

    @Override
    public boolean getBoolDetailValue(int row) {
        try {
            // The row is passed as the position unscaled, unlike the numeric readers. IO failures
            // go through the engine exception handler and are rethrown unchecked with the row
            // number.
            return valueReader.readBool(row);
        } catch (IOException e) {
            throw new RuntimeException(String.format("read at row:%d", row), EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
    }

    @Override
    public Boolean getDetailValue(int row) {
        return getBoolDetailValue(row);
    }
    @Override
    public boolean isDetailValueNull(int row) {
        // Booleans have no null marker here, so no row is ever reported null.
        return false;
    }

    @Override
    public int compare(int row1, int row2) {
        // Orders rows by their stored booleans through CompareUtils.
        return CompareUtils.compareBool(getBoolDetailValue(row1), getBoolDetailValue(row2));
    }
}
