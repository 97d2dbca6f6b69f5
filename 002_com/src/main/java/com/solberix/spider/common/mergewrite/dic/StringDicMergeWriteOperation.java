/*
 * Writes a string dictionary as three outputs: the concatenated key bytes, an int start offset per
 * key, and a byte length per key. Each new key extends all three in step, and the merge fails once
 * the running offset exceeds the configured mmap byte limit or wraps negative. On failure all
 * three outputs are closed and deleted; release also closes the extra two.
 */
package com.solberix.spider.common.mergewrite.dic;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.constant.Type;
import com.solberix.io.Output;
import com.solberix.spider.common.struct.columnslice.DicColumnarSlice;
import com.solberix.spider.db.table.writer.MassColFlow;
import com.solberix.utils.ByteUtils;
import com.solberix.utils.CloseUtils;
import com.fr.log.FineLoggerFactory;

import java.io.IOException;

public class StringDicMergeWriteOperation extends AbstractDicMergeWriteOperation {
    /**
     * Read from client configuration each time an instance is created; it is the byte bound that
     * isPosOutOfBounds checks the running offset against.
     */
    private final long MAX_FILE_SIZE = ClientConfig.INSTANCE.getLong(ClientPropertyKey.FILE_MAX_MMAP_BYTES);
    protected Output posOutput;
    protected Output lengthOutput;
    /**
     * Int byte offset where the next key starts in the dictionary output.
     */
    private int pos = 0;

    public StringDicMergeWriteOperation(int rowCount, int sliceCount, MassColFlow flow) {
        super(rowCount, sliceCount, flow);
    }

    @Override
    protected void initColOutput() {
        super.initColOutput();
        // The position and length outputs are opened together with the dictionary output, so keys
        // written to them stay aligned one to one.
        posOutput = flow.createDicColPos();
        lengthOutput = flow.createDicColLength();
        // Reset here so an instance merged again starts its positions at 0.
        pos = 0;
    }

    @Override
    protected void writeKey(Object key) throws IOException {
        String str = (String) key;
        byte[] bytes = ByteUtils.toBytes(str);
        dicOutput.writeBytes(bytes);
        posOutput.writeInt(pos);
        lengthOutput.writeInt(bytes.length);
        // This int sum can wrap past Integer.MAX_VALUE, which is why the bound check also rejects
        // negative values.
        pos += bytes.length;
    }

    /**
     * Closes the position and length outputs as well and clears the references, so a later release
     * call finds nothing left to close.
     */
    @Override
    protected void release() {
        super.release();
        CloseUtils.closeSafety(posOutput);
        CloseUtils.closeSafety(lengthOutput);
        posOutput = null;
        lengthOutput = null;
    }

    @Override
    protected void failed() {
        super.failed();
        release();
        // Removes the position and length columns too, so a failed merge leaves none of the three
        // string outputs behind.
        flow.deleteDicColPos();
        flow.deleteDicColLength();
    }

    @Override
    protected boolean isOutOfMaxKeySize(int key) {
        // Runs after writeKey has advanced pos, so the bound covers the key just written. The
        // warning logs the dictionary output's path.
        boolean isOutOfMaxKeySize = isPosOutOfBounds();
        if (isOutOfMaxKeySize) {
            FineLoggerFactory.getLogger().warn("String Dic Merge Failed: {} ", dicOutput.getPath());
        }
        return isOutOfMaxKeySize;
    }

    private boolean isPosOutOfBounds() {
        // True when the offset exceeds the limit or has wrapped negative after int overflow.
        return pos > MAX_FILE_SIZE || pos < 0;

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
