/*
 * String dictionary merge with 8-byte start offsets. It reuses the parent's position and length
 * outputs, keeps its own long running offset, and never stops on a size limit.
 */
package com.solberix.spider.common.mergewrite.dic;

import com.solberix.constant.Type;
import com.solberix.spider.common.struct.columnslice.DicColumnarSlice;
import com.solberix.spider.db.table.writer.MassColFlow;
import com.solberix.utils.ByteUtils;

import java.io.IOException;

public class LongStringDicMergeWriteOperation extends StringDicMergeWriteOperation {

    /**
     * Byte offset where the next key starts in the dictionary output; a long keeps the running sum
     * from wrapping at the int range.
     */
    private long longPos = 0;

    public LongStringDicMergeWriteOperation(int rowCount, int sliceCount, MassColFlow flow) {
        super(rowCount, sliceCount, flow);
    }

    @Override
    protected void initColOutput() {
        super.initColOutput();
        // Reset here so an instance merged again starts its positions at 0.
        longPos = 0;
    }

    @Override
    protected void writeKey(Object key) throws IOException {
        String str = (String) key;
        byte[] bytes = ByteUtils.toBytes(str);
        dicOutput.writeBytes(bytes);
        posOutput.writeLong(longPos);
        lengthOutput.writeInt(bytes.length);
        longPos += bytes.length;
    }

    @Override
    protected boolean isOutOfMaxKeySize(int key) {
        return false;
    }

    @Override
    protected Type getType() {
        return Type.String;
    }

    @Override
    protected Object nextKey(DicColumnarSlice slice) throws IOException {
        return slice.nextStringKey();
    }
}
