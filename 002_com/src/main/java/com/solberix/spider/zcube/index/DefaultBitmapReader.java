/*
 * Reads one serialized bitmap by entry index from three inputs: a value file of concatenated
 * bitmap bytes, plus position and length files that hold one int per entry. readBytes finds the
 * entry's offset and size and copies that slice. read and readBitmapIndex decode the same bytes
 * into a RoaringBitmap or a GroupValueIndex.
 */
package com.solberix.spider.zcube.index;

import com.solberix.base.gvi.GVIFactory;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.base.roaringbitmap.RoaringBitmap;
import com.solberix.io.BytesInput;
import com.solberix.io.Input;
import com.solberix.utils.BitmapUtils;
import com.google.common.io.Closer;

import java.io.Closeable;
import java.io.IOException;

public class DefaultBitmapReader implements Closeable {
    protected final Input valueInput;
    protected final Input posInput;
    protected final Input lengthInput;
    protected Closer closer;


    public DefaultBitmapReader(Input valueInput, Input posInput, Input lengthInput) {
        // All three inputs are registered with one Closer, so a single close releases them
        // together.
        closer = Closer.create();
        this.valueInput = closer.register(valueInput);
        this.posInput = closer.register(posInput);
        this.lengthInput = closer.register(lengthInput);
    }


    public RoaringBitmap read(int index) throws IOException {
        return BitmapUtils.deserializeBytes(readBytes(index));
    }

    public byte[] readBytes(int index) throws IOException {
        // Position and length entries are 4-byte ints, so entry index sits at byte offset index*4.
        // For example, index 3 is read at offset 12 in both files.
        int pos = posInput.readInt(index << 2);
        int length = lengthInput.readInt(index << 2);
        byte[] values = new byte[length];
        valueInput.readBytes(values, pos);
        return values;
    }

    public GroupValueIndex readBitmapIndex(int index) throws IOException {
        return GVIFactory.create(new BytesInput(readBytes(index)));
    }

    @Override
    public void close() throws IOException {
        closer.close();
    }
}
