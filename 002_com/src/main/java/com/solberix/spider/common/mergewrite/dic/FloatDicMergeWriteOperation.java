/*
 * Float dictionary merge: keys come from nextFloatKey and are written as raw floats. When the
 * shared number switch is set, the merge stops at the configured float key limit.
 */
package com.solberix.spider.common.mergewrite.dic;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.constant.Type;
import com.solberix.spider.common.struct.columnslice.DicColumnarSlice;
import com.solberix.spider.db.table.writer.MassColFlow;

import java.io.IOException;

public class FloatDicMergeWriteOperation extends AbstractDicMergeWriteOperation {
    /**
     * Loaded once per class from client configuration; it applies only while
     * NUMBER_SET_MAX_KEY_SIZE is true.
     */
    private static int FLOAT_MAX_KEY_SIZE = ClientConfig.INSTANCE.getInt(ClientPropertyKey.FLOAT_DICTIONARY_MAX_KEY_SIZE);

    public FloatDicMergeWriteOperation(int rowCount, int sliceCount, MassColFlow flow) {
        super(rowCount, sliceCount, flow);
    }

    @Override
    protected void writeKey(Object key) throws IOException {
        dicOutput.writeFloat((float) key);
    }

    @Override
    protected boolean isOutOfMaxKeySize(int key) {
        return NUMBER_SET_MAX_KEY_SIZE && key == FLOAT_MAX_KEY_SIZE;

    }

    @Override
    protected Type getType() {
        return Type.Float;
    }

    @Override
    protected Object nextKey(DicColumnarSlice slice) throws IOException {
        return slice.nextFloatKey();
    }
}
