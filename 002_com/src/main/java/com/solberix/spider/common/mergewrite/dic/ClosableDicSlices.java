/*
 * Collects the dictionary slices opened by one merge so that a single try-with-resources block can
 * close them all.
 */
package com.solberix.spider.common.mergewrite.dic;

import com.solberix.spider.common.struct.columnslice.DicColumnarSlice;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ClosableDicSlices implements Closeable {
    private List<DicColumnarSlice> slices = new ArrayList<>();

    /**
     * Package-private, so only classes in this package create it.
     */
    ClosableDicSlices() {
    }

    public void add(DicColumnarSlice slice) {
        slices.add(slice);
    }

    /**
     * Returns the backing list itself, and mergeAndWrite reads the slices through it.
     */
    public List<DicColumnarSlice> getSlices() {
        return slices;
    }

    @Override
    public void close() throws IOException {
        for (DicColumnarSlice slice : slices) {
            slice.close();
        }
    }
}
