/*
 * Date dictionary merge: keys come from nextDateKey and are stored as long values, and there is no
 * key-count limit.
 */
package com.solberix.spider.common.mergewrite.dic;

import com.solberix.constant.Type;
import com.solberix.spider.common.struct.columnslice.DicColumnarSlice;
import com.solberix.spider.db.table.writer.MassColFlow;
import com.solberix.utils.CastUtils;

import java.io.IOException;
import java.sql.Date;

public class DateDicMergeWriteOperation extends AbstractDicMergeWriteOperation {
    public DateDicMergeWriteOperation(int rowCount, int sliceCount, MassColFlow flow) {
        super(rowCount, sliceCount, flow);
    }

    @Override
    protected void writeKey(Object key) throws IOException {
        dicOutput.writeLong(CastUtils.toLong((Date) key));
    }

    @Override
    protected boolean isOutOfMaxKeySize(int key) {
        return false;
    }

    @Override
    protected Type getType() {
        return Type.Date;
    }

    @Override
    protected Object nextKey(DicColumnarSlice slice) throws IOException {
        return slice.nextDateKey();
    }
}
