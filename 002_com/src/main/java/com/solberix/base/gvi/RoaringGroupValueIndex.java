/*
 * Wraps one bitmap together with a full flag chosen at creation. The flag is never recomputed from
 * the rows; add only clears it when a new row goes in. and and or delegate to GVIFactory, and not
 * and clone build new bitmaps, so each of these returns a new index.
 */
package com.solberix.base.gvi;

import com.solberix.base.roaringbitmap.RoaringBitmap;
import com.solberix.io.Output;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 以压缩位图实现的行号索引
 */
public class RoaringGroupValueIndex implements GroupValueIndex {

    private final RoaringBitmap bitmap;
    private boolean full;

    /**
     * Package-private, so the full flag is chosen only by GVIFactory and this class; the bitmap is
     * used as given.
     */
    RoaringGroupValueIndex(RoaringBitmap bitmap, boolean full) {
        this.bitmap = bitmap;
        this.full = full;
    }

    RoaringBitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void add(int row) {
        // Adding a row that is already held changes nothing; createFull(3).add(5) holds rows 0, 1,
        // 2 and 5 and reports Bitmap.
        if (!bitmap.contains(row)) {
            bitmap.add(row);
            full = false;
        }
    }

    @Override
    public GroupValueIndex and(GroupValueIndex other) {
        return GVIFactory.and(this, other);
    }

    @Override
    public GroupValueIndex or(GroupValueIndex other) {
        return GVIFactory.or(this, other);
    }

    @Override
    public GroupValueIndex not(int rowCount) {
        RoaringBitmap result = new RoaringBitmap();
        if (rowCount > 0) {
            // For example, rowCount 5 with rows {1, 3} gives {0, 2, 4}; held rows at or beyond
            // rowCount are ignored, because andNot only removes rows.
            result.add(0L, (long) rowCount);
        }
        result.andNot(bitmap);
        // The complement of an empty index holds every row, as an index created full does.
        return new RoaringGroupValueIndex(result, rowCount > 0 && bitmap.isEmpty());
    }

    @Override
    public RoaringGroupValueIndex clone() {
        RoaringBitmap copy = new RoaringBitmap();
        // The copy is made by or into an empty bitmap, so changing the clone never changes this
        // index.
        copy.or(bitmap);
        return new RoaringGroupValueIndex(copy, full);
    }

    @Override
    public boolean isEmpty() {
        return bitmap.isEmpty();
    }

    @Override
    public boolean isFull() {
        return full;
    }

    @Override
    public int count() {
        return bitmap.getCardinality();
    }

    @Override
    public GVIType getType() {
        // Full is checked before emptiness, so a full index with no rows still reports Full.
        if (full) {
            return GVIType.Full;
        }
        return bitmap.isEmpty() ? GVIType.Empty : GVIType.Bitmap;
    }

    @Override
    public boolean contains(int row) {
        return bitmap.contains(row);
    }

    @Override
    public void traversal(RowTraversalAction action) {
        org.roaringbitmap.IntIterator rows = bitmap.getIntIterator();
        while (rows.hasNext()) {
            action.actionPerform(rows.next());
        }
    }

    @Override
    public void breakTraversal(RowBreakAction action) {
        int need = action.count();
        org.roaringbitmap.IntIterator rows = bitmap.getIntIterator();
        int done = 0;
        // Stops after action.count() rows or when the rows run out; a count of 0 or less visits
        // nothing.
        while (done < need && rows.hasNext()) {
            action.actionPerform(rows.next());
            done++;
        }
    }

    @Override
    public int[] toArray() {
        return bitmap.toArray();
    }

    @Override
    public int serializedSizeInBytes() {
        return bitmap.serializedSizeInBytes();
    }

    @Override
    public void serialize(Output output) throws IOException {
        // The whole bitmap is first written to a buffer sized to its serialized length, then
        // copied to output one byte at a time.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(bitmap.serializedSizeInBytes());
        DataOutputStream out = new DataOutputStream(bytes);
        bitmap.serialize(out);
        out.flush();
        for (byte b : bytes.toByteArray()) {
            output.writeByte(b);
        }
    }

    @Override
    public String toString() {
        return getType() + bitmap.toString();
    }
}
