/*
 * String merge that records each value's start offset as a long, so offsets can pass the int
 * range; lengths stay int. It replaces writeNextValue entirely, so the parent's int pos and bound
 * check go unused.
 */
package com.solberix.spider.common.mergewrite.seq;

import com.solberix.spider.common.struct.columnslice.ColumnarSlice;
import com.solberix.spider.db.table.writer.MassColFlow;
import com.solberix.utils.ByteUtils;

import java.io.IOException;

public class LongStringSeqMergeWriteOperation extends StringSeqMergeWriteOperation {

    private long longPos = 0;

    public LongStringSeqMergeWriteOperation(int rowCount, int sliceCount, MassColFlow flow) {
        super(rowCount, sliceCount, flow);
    }

    @Override
    protected void init() {
        super.init();
        longPos = 0;
    }

    @Override
    protected boolean writeNextValue(ColumnarSlice slice) throws IOException {
        String value = slice.nextString();
        byte[] bytes = ByteUtils.toBytes(value);

        seqOutput.writeBytes(bytes);
        posOutput.writeLong(longPos);
        lengthOutput.writeInt(bytes.length);

        // Example: values of 3 and 4 bytes get offsets 0 and 3, leaving longPos at 7.
        longPos = longPos + bytes.length;
        return true;
    }
}
