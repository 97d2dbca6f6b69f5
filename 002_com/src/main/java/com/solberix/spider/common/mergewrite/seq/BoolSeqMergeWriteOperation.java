/*
 * Copies Bool values row by row into the sequential column with writeBool, and marks the column
 * meta as Type.Bool through getType.
 */
package com.solberix.spider.common.mergewrite.seq;

import com.solberix.constant.Type;
import com.solberix.spider.common.struct.columnslice.ColumnarSlice;
import com.solberix.spider.db.table.writer.MassColFlow;

import java.io.IOException;

public class BoolSeqMergeWriteOperation extends AbstractSeqMergeWriteOperation {
    public BoolSeqMergeWriteOperation(int rowCount, int sliceCount, MassColFlow flow) {
        super(rowCount, sliceCount, flow);
    }

    @Override
    protected Type getType() {
        return Type.Bool;
    }

    @Override
    protected boolean writeNextValue(ColumnarSlice slice) throws IOException {
        seqOutput.writeBool(slice.nextBool());
        return true;
    }
}
