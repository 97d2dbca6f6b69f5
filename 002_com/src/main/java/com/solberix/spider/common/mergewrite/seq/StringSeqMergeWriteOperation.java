/*
 * Writes strings as three parallel outputs: the concatenated bytes in the sequential column, each
 * value's start offset in the pos output and its byte length in the length output. init opens all
 * three and release closes all three.
 */
package com.solberix.spider.common.mergewrite.seq;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.constant.Type;
import com.solberix.io.Output;
import com.solberix.spider.common.struct.columnslice.ColumnarSlice;
import com.solberix.spider.db.table.writer.MassColFlow;
import com.solberix.utils.ByteUtils;
import com.solberix.utils.CloseUtils;

import java.io.IOException;

public class StringSeqMergeWriteOperation extends AbstractSeqMergeWriteOperation {

    /**
     * Upper limit for the running offset, read from client config when the object is built.
     */
    private final long MAX_FILE_SIZE = ClientConfig.INSTANCE.getLong(ClientPropertyKey.FILE_MAX_MMAP_BYTES);
    protected Output posOutput;
    protected Output lengthOutput;
    private int pos = 0;

    public StringSeqMergeWriteOperation(int rowCount, int sliceCount, MassColFlow flow) {
        super(rowCount, sliceCount, flow);
    }

    @Override
    protected void init() {
        super.init();
        this.posOutput = flow.createSeqColPos();
        this.lengthOutput = flow.createSeqColLength();
        pos = 0;
    }

    @Override
    protected void release() {
        super.release();
        CloseUtils.closeSafety(posOutput);
        CloseUtils.closeSafety(lengthOutput);
        posOutput = null;
        lengthOutput = null;
    }

    @Override
    protected Type getType() {
        return Type.String;
    }

    @Override
    protected boolean writeNextValue(ColumnarSlice slice) throws IOException {
        String value = slice.nextString();
        byte[] bytes = ByteUtils.toBytes(value);

        seqOutput.writeBytes(bytes);
        posOutput.writeInt(pos);
        lengthOutput.writeInt(bytes.length);

        // Example: values of 2 and 5 bytes sit at offsets 0 and 2, leaving pos at 7; an int sum
        // past its maximum turns negative, which the check catches. The check runs after the row's
        // bytes are written.
        pos = pos + bytes.length;
        return isPosOutOfBounds();
    }

    // true while the int offset still fits: not overflowed and within the mmap limit
    private boolean isPosOutOfBounds() {
        return pos <= MAX_FILE_SIZE && pos >= 0;
    }
}
