/*
 * Boolean dictionary merge: keys are read with nextBoolKey and written with writeBool, and no
 * key-count limit ever stops it.
 */
package com.solberix.spider.common.mergewrite.dic;

import com.solberix.constant.Type;
import com.solberix.spider.common.struct.columnslice.DicColumnarSlice;
import com.solberix.spider.db.table.writer.MassColFlow;

import java.io.IOException;

public class BoolDicMergeWriteOperation extends AbstractDicMergeWriteOperation {
    public BoolDicMergeWriteOperation(int rowCount, int sliceCount, MassColFlow flow) {
        super(rowCount, sliceCount, flow);
    }

    @Override
    protected void writeKey(Object key) throws IOException {
        dicOutput.writeBool((Boolean) key);
    }

    @Override
    protected boolean isOutOfMaxKeySize(int key) {
        return false;
    }

    @Override
    protected Type getType() {
        return Type.Bool;
    }


    @Override
    protected Object nextKey(DicColumnarSlice slice) throws IOException {
        return slice.nextBoolKey();
    }
}
