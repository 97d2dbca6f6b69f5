/*
 * Copies Timestamp values into the sequential column, storing each as a long taken from nextLong,
 * and marks the column meta as Type.Timestamp.
 */
package com.solberix.spider.common.mergewrite.seq;

import com.solberix.constant.Type;
import com.solberix.spider.common.struct.columnslice.ColumnarSlice;
import com.solberix.spider.db.table.writer.MassColFlow;

import java.io.IOException;

public class TimestampSeqMergeWriteOperation extends AbstractSeqMergeWriteOperation {
    public TimestampSeqMergeWriteOperation(int rowCount, int sliceCount, MassColFlow flow) {
        super(rowCount, sliceCount, flow);
    }

    @Override
    protected Type getType() {
        return Type.Timestamp;
    }

    @Override
    protected boolean writeNextValue(ColumnarSlice slice) throws IOException {
        seqOutput.writeLong(slice.nextLong());
        return true;
    }
}
