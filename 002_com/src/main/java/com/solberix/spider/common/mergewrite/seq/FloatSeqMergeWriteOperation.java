/*
 * Copies Float values row by row into the sequential column with writeFloat, and marks the column
 * meta as Type.Float through getType.
 */
package com.solberix.spider.common.mergewrite.seq;

import com.solberix.constant.Type;
import com.solberix.spider.common.struct.columnslice.ColumnarSlice;
import com.solberix.spider.db.table.writer.MassColFlow;

import java.io.IOException;

public class FloatSeqMergeWriteOperation extends AbstractSeqMergeWriteOperation {
    public FloatSeqMergeWriteOperation(int rowCount, int sliceCount, MassColFlow flow) {
        super(rowCount, sliceCount, flow);
    }

    @Override
    protected Type getType() {
        return Type.Float;
    }

    @Override
    protected boolean writeNextValue(ColumnarSlice slice) throws IOException {
        seqOutput.writeFloat(slice.nextFloat());
        return true;
    }
}
