/*
 * Builds RoaringGroupValueIndex objects from a row count, row numbers or serialized bytes, and
 * intersects or unites indexes. Each combination writes into a new bitmap, so the inputs are left
 * unchanged, and a null input acts as the neutral element. A result's full flag is derived from
 * its inputs' flags and counts, not by checking its rows against a row count.
 */
package com.solberix.base.gvi;

import com.solberix.base.list.IntList;
import com.solberix.base.roaringbitmap.RoaringBitmap;
import com.solberix.io.Input;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 创建与组合行号索引
 */
public class GVIFactory {

    private GVIFactory() {
    }

    public static GroupValueIndex createEmpty() {
        return new RoaringGroupValueIndex(new RoaringBitmap(), false);
    }

    /**
     * @return an index of the rows 0 .. rowCount - 1
     */
    public static GroupValueIndex createFull(int rowCount) {
        RoaringBitmap bitmap = new RoaringBitmap();
        if (rowCount > 0) {
            // The range end is exclusive, so createFull(3) holds rows 0, 1 and 2; for rowCount 0
            // or less the bitmap stays empty, yet the index is still flagged full.
            bitmap.add(0L, (long) rowCount);
        }
        return new RoaringGroupValueIndex(bitmap, true);
    }

    public static GroupValueIndex create(int[] rows) {
        RoaringBitmap bitmap = new RoaringBitmap();
        // Duplicates collapse and order does not matter; the result is never flagged full, even
        // for the rows 0 .. n - 1.
        bitmap.add(rows);
        return new RoaringGroupValueIndex(bitmap, false);
    }

    public static GroupValueIndex create(IntList rows) {
        // Uses only the list's first size() values, not its whole backing array.
        return create(rows.toArray());
    }

    /**
     * Reads an index written by GroupValueIndex.serialize (the bitmap's portable format).
     */
    public static GroupValueIndex create(final Input input) throws IOException {
        RoaringBitmap bitmap = new RoaringBitmap();
        DataInput in = new DataInputStream(new InputStream() {
            @Override
            public int read() throws IOException {
                // The mask maps the signed byte to 0..255, so a byte of 0xFF is not returned as
                // -1, which InputStream treats as end of stream.
                return input.readByte() & 0xFF;
            }
        });
        bitmap.deserialize(in);
        return new RoaringGroupValueIndex(bitmap, false);
    }

    public static GroupValueIndex and(GroupValueIndex a, GroupValueIndex b) {
        // A null side returns the other index itself, not a copy; when both are null, the result
        // is null.
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        RoaringBitmap bitmap = new RoaringBitmap();
        // Copying a into a new bitmap first leaves a's own bitmap untouched, because toBitmap may
        // return it directly.
        bitmap.or(toBitmap(a));
        bitmap.and(toBitmap(b));
        // createFull(5) and createFull(5) give a full result; createFull(5) and createFull(3) give
        // rows 0..2 without the full flag.
        return new RoaringGroupValueIndex(bitmap, a.isFull() && b.isFull() && a.count() == b.count());
    }

    public static GroupValueIndex or(GroupValueIndex a, GroupValueIndex b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        RoaringBitmap bitmap = new RoaringBitmap();
        bitmap.or(toBitmap(a));
        bitmap.or(toBitmap(b));
        // The union is full when it is no larger than one of its full parts.
        boolean full = (a.isFull() && bitmap.getCardinality() == a.count())
                || (b.isFull() && bitmap.getCardinality() == b.count());
        // For example, createFull(5) or create({1, 7}) holds 6 rows, not 5, so the result is not
        // full.
        return new RoaringGroupValueIndex(bitmap, full);
    }

    public static GroupValueIndex and(List<GroupValueIndex> indexes) {
        return and(indexes.toArray(new GroupValueIndex[0]));
    }

    public static GroupValueIndex or(List<GroupValueIndex> indexes) {
        return or(indexes.toArray(new GroupValueIndex[0]));
    }

    public static GroupValueIndex AND(GroupValueIndex... indexes) {
        return and(indexes);
    }

    public static GroupValueIndex OR(GroupValueIndex... indexes) {
        return or(indexes);
    }

    public static GroupValueIndex and(GroupValueIndex... indexes) {
        GroupValueIndex result = null;
        // Folds from null, so null entries are skipped and an empty array returns null rather than
        // an empty index.
        for (GroupValueIndex index : indexes) {
            result = and(result, index);
        }
        return result;
    }

    public static GroupValueIndex or(GroupValueIndex... indexes) {
        GroupValueIndex result = null;
        for (GroupValueIndex index : indexes) {
            result = or(result, index);
        }
        return result;
    }

    private static RoaringBitmap toBitmap(GroupValueIndex index) {
        // Returns the live bitmap without copying it, so the code here only reads from it.
        if (index instanceof RoaringGroupValueIndex) {
            return ((RoaringGroupValueIndex) index).getBitmap();
        }
        RoaringBitmap bitmap = new RoaringBitmap();
        bitmap.add(index.toArray());
        return bitmap;
    }
}
