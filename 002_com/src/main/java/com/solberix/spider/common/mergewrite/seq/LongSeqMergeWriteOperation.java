/*
 * Copies Long values row by row into the sequential column with writeLong, and marks the column
 * meta as Type.Long through getType.
 */
package com.solberix.spider.common.mergewrite.seq;

import com.solberix.constant.Type;
import com.solberix.spider.common.struct.columnslice.ColumnarSlice;
import com.solberix.spider.db.table.writer.MassColFlow;

import java.io.IOException;

public class LongSeqMergeWriteOperation extends AbstractSeqMergeWriteOperation {
    public LongSeqMergeWriteOperation(int rowCount, int sliceCount, MassColFlow flow) {
        super(rowCount, sliceCount, flow);
    }

    @Override
    protected Type getType() {
        return Type.Long;
    }

    @Override
    protected boolean writeNextValue(ColumnarSlice slice) throws IOException {
        seqOutput.writeLong(slice.nextLong());
        return true;
    }
}
