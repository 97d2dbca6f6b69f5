/*
 * Reads variable-length strings. For each row it looks up a start offset and a byte length in two
 * int inputs, then reads that many bytes from the value input at that offset.
 */
package com.solberix.spider.zcube.column.seq;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.utils.ByteUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.io.IOException;

public class StringSeqColReadService extends AbsSeqColReadService<String> {
    protected final Input  posReader;
    protected final Input  lengthReader;

    public StringSeqColReadService(ColumnMeta columnMeta, Input valueInput, Input posInput, Input lengthInput) {
        super(columnMeta, valueInput);
        // The offset and length inputs are registered with the inherited closer so it releases
        // them too.
        this.posReader = closer.register(posInput);
        this.lengthReader = closer.register(lengthInput);
    }

    @Override
    public int groupSize() {
        return columnMeta.getKeySize();
    }

    @Override
    public String getDetailValue(int row) {
        try {
            // Both lookup inputs hold one 4-byte int per row, so row 3 sits at byte offset 12.
            int pos = posReader.readInt(row << 2);
            int length = lengthReader.readInt(row << 2);
            byte[] r = new byte[length];
            valueReader.readBytes(r, pos);
            return ByteUtils.toString(r);
        } catch (IOException e) {
            // Failures are rethrown with the row number so the failing read can be located.
            throw new RuntimeException(String.format("read at row:%d",row),EngineExceptionHandlerManager.INSTANCE.handle(e));
        } catch (IndexOutOfBoundsException e){
            throw new RuntimeException(String.format("read at row:%d",row),e);
        }
    }

    @Override
    public boolean isDetailValueNull(int row) {
        // Decodes the full string only to test it for null.
        return NullUtils.isNull(getDetailValue(row));
    }

    @Override
    public int compare(int row1, int row2) {
        return CompareUtils.compare(getDetailValue(row1), getDetailValue(row2));
    }


}
