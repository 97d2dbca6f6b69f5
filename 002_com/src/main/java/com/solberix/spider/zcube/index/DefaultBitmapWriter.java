/*
 * Appends bitmaps or group value indexes one after another to a value output. For each entry it
 * records the byte length and starting offset in two int outputs, which is the layout
 * DefaultBitmapReader reads back by entry index. Entries get consecutive indexes in the order
 * write is called.
 */
package com.solberix.spider.zcube.index;

import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.base.roaringbitmap.RoaringBitmap;
import com.solberix.io.Output;
import com.solberix.io.RoaringDataOutput;
import com.google.common.io.Closer;

import java.io.Closeable;
import java.io.IOException;

public class DefaultBitmapWriter implements Closeable {
    protected final Output posOutput;
    protected final Output lengthOutput;
    protected final RoaringDataOutput dataOutput;
    protected final Output valueOutput;
    protected final Closer closer;
    /**
     * Byte offset in the value output where the next entry starts. For example, entries of 10 and
     * 6 bytes get positions 0 and 10, and pos ends at 16.
     */
    private int pos = 0;

    public DefaultBitmapWriter(Output valueOutput, Output posOutput, Output lengthOutput) {
        closer = Closer.create();
        this.valueOutput = closer.register(valueOutput);
        // dataOutput writes into valueOutput and is not registered with the Closer. Roaring
        // bitmaps serialize through it, while GroupValueIndex writes straight to valueOutput.
        this.dataOutput = new RoaringDataOutput(valueOutput);
        this.posOutput = closer.register(posOutput);
        this.lengthOutput = closer.register(lengthOutput);
    }


    public void write(RoaringBitmap roaringBitmap) throws IOException {
        // The recorded length and the advance of pos both use the reported serialized size, so
        // that size must match the bytes serialize actually writes.
        int size = roaringBitmap.serializedSizeInBytes();
        lengthOutput.writeInt(size);
        roaringBitmap.serialize(dataOutput);
        posOutput.writeInt(pos);
        pos += size;
    }

    public void write(GroupValueIndex groupValueIndex) throws IOException {
        int size = groupValueIndex.serializedSizeInBytes();
        lengthOutput.writeInt(size);
        groupValueIndex.serialize(valueOutput);
        posOutput.writeInt(pos);
        pos += size;
    }

    @Override
    public void close() throws IOException {
        closer.close();
    }
}
