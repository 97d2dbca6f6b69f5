/*
 * Copies Int values row by row into the sequential column with writeInt, and marks the column meta
 * as Type.Int through getType.
 */
package com.solberix.spider.common.mergewrite.seq;

import com.solberix.constant.Type;
import com.solberix.spider.common.struct.columnslice.ColumnarSlice;
import com.solberix.spider.db.table.writer.MassColFlow;

import java.io.IOException;

public class IntSeqMergeWriteOperation extends AbstractSeqMergeWriteOperation {
    public IntSeqMergeWriteOperation(int rowCount, int sliceCount, MassColFlow flow) {
        super(rowCount, sliceCount, flow);
    }

    @Override
    protected Type getType() {
        return Type.Int;
    }

    @Override
    protected boolean writeNextValue(ColumnarSlice slice) throws IOException {
        seqOutput.writeInt(slice.nextInt());
        return true;
    }
}
