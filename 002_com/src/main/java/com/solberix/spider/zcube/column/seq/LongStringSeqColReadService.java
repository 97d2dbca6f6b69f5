/*
 * Reads a string column whose bytes lie end to end in one Input. Two further inputs hold each
 * row's start position and byte length, and getDetailValue combines them to cut out and decode
 * that row's bytes.
 */
package com.solberix.spider.zcube.column.seq;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.utils.ByteUtils;
import com.solberix.utils.CompareUtils;

import java.io.IOException;

public class LongStringSeqColReadService extends StringSeqColReadService {
    public LongStringSeqColReadService(ColumnMeta columnMeta, Input valueInput, Input posInput, Input lengthInput) {
        super(columnMeta, valueInput, posInput, lengthInput);
    }

    @Override
    public String getDetailValue(int row) {
        try {
            // Start positions are 8-byte longs, so row 2's position is read at offset 16.
            long pos = posReader.readLong(row << 3);
            // Lengths are 4-byte ints, so row 2's length is read at offset 8.
            int length = lengthReader.readInt(row << 2);
            // The buffer is sized by the stored length and filled starting at pos.
            byte[] r = new byte[length];
            valueReader.readBytes(r, pos);
            return ByteUtils.toString(r);
        } catch (IOException e) {
            throw new RuntimeException(String.format("read at row:%d", row), EngineExceptionHandlerManager.INSTANCE.handle(e));
        } catch (IndexOutOfBoundsException e) {
            throw new RuntimeException(String.format("read at row:%d", row), e);
        }
    }

    @Override
    public int compare(int row1, int row2) {
        // Compares the decoded strings of both rows, each read through getDetailValue.
        return CompareUtils.compare(getDetailValue(row1), getDetailValue(row2));
    }
}
