/*
 * Reads a dictionary-encoded column stored across separate streams: keys in input, String key byte
 * lengths in lengthInput, and row indexes in indexInput. Each typed row reader loads the whole key
 * list into its own array on its first call, then returns keys[nextIndex()] on each call, so keys
 * and indexes advance independently. Date, Time and Timestamp rows share the long key cache
 * through nextLong. Use only one typed row reader per slice, because the first call of each reader
 * reads keySize keys from the current position of the key stream.
 */
package com.solberix.spider.common.struct.columnslice;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.exception.DSIllegalStateException;
import com.solberix.io.Input;
import com.solberix.utils.ByteUtils;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CloseUtils;

import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class MultiInputDicColumnarSlice implements DicColumnarSlice {
    private ColumnMeta meta;
    private Input input;
    private Input lengthInput;
    private Input indexInput;
    /**
     * Byte width of each stored index, derived from the key count; nextIndex accepts only 1, 2 or
     * 4.
     */
    private int indexBytes;
    /**
     * Per-type key caches, null until the matching row reader first runs.
     */
    private boolean[] boolKeys;
    private int[] intKeys;
    private float[] floatKeys;
    private long[] longKeys;
    private double[] doubleKeys;
    private String[] stringKeys;

    MultiInputDicColumnarSlice(ColumnMeta meta, Input input, Input indexInput) {
        // Used for non-String columns, which have no length stream.
        this(meta, input, null, indexInput);
    }

    public MultiInputDicColumnarSlice(ColumnMeta meta, Input input, Input lengthInput, Input indexInput) {
        this.meta = meta;
        this.input = input;
        this.lengthInput = lengthInput;
        this.indexInput = indexInput;
        // Computed once from the meta's key count.
        this.indexBytes = ByteUtils.getStorageSize(meta.getKeySize());
    }

    @Override
    public int getKeySize() {
        return meta.getKeySize();
    }

    @Override
    public boolean nextBoolKey() throws IOException {
        return input.readBool();
    }

    @Override
    public int nextIntKey() throws IOException {
        return input.readInt();
    }

    @Override
    public float nextFloatKey() throws IOException {
        return input.readFloat();
    }

    @Override
    public long nextLongKey() throws IOException {
        return input.readLong();
    }

    @Override
    public double nextDoubleKey() throws IOException {
        return input.readDouble();
    }

    @Override
    public String nextStringKey() throws IOException {
        // The length comes from the length stream and the bytes come from the key stream, one
        // entry of each per key.
        int length = lengthInput.readInt();
        byte[] bytes = new byte[length];
        input.readBytes(bytes);
        return ByteUtils.toString(bytes);
    }

    @Override
    public Date nextDateKey() throws IOException {
        // Temporal keys are stored as longs, and CastUtils converts them.
        return CastUtils.toDate(input.readLong());
    }

    @Override
    public Time nextTimeKey() throws IOException {
        return CastUtils.toTime(input.readLong());
    }

    @Override
    public Timestamp nextTimestampKey() throws IOException {
        return CastUtils.toTimestamp(input.readLong());
    }

    @Override
    public int nextIndex() throws IOException {
        // The width chosen at construction decides how many bytes each row index takes; reading
        // with any other width would misalign every later index.
        switch (indexBytes) {
            case 1:
                return indexInput.readByte();
            case 2:
                return indexInput.readShort();
            case 4:
                return indexInput.readInt();
            default:
                // Any width other than 1, 2 or 4 is rejected.
                throw new DSIllegalStateException();
        }
    }

    @Override
    public int getRowSize() {
        return meta.getRowSize();
    }

    @Override
    public boolean nextBool() throws IOException {
        // The first call reads all keySize keys in order, and later calls read only an index; with
        // keys {false, true} and indexes 1 then 0, two calls return true and then false.
        if (boolKeys == null) {
            boolKeys = new boolean[meta.getKeySize()];
            for (int i = 0; i < meta.getKeySize(); i++) {
                boolKeys[i] = nextBoolKey();
            }
        }
        return boolKeys[nextIndex()];
    }

    @Override
    public int nextInt() throws IOException {
        if (intKeys == null) {
            intKeys = new int[meta.getKeySize()];
            for (int i = 0; i < meta.getKeySize(); i++) {
                intKeys[i] = nextIntKey();
            }
        }
        return intKeys[nextIndex()];
    }

    @Override
    public float nextFloat() throws IOException {
        if (floatKeys == null) {
            floatKeys = new float[meta.getKeySize()];
            for (int i = 0; i < meta.getKeySize(); i++) {
                floatKeys[i] = nextFloatKey();
            }
        }
        return floatKeys[nextIndex()];
    }

    @Override
    public long nextLong() throws IOException {
        if (longKeys == null) {
            longKeys = new long[meta.getKeySize()];
            for (int i = 0; i < meta.getKeySize(); i++) {
                longKeys[i] = nextLongKey();
            }
        }
        return longKeys[nextIndex()];
    }

    @Override
    public double nextDouble() throws IOException {
        if (doubleKeys == null) {
            doubleKeys = new double[meta.getKeySize()];
            for (int i = 0; i < meta.getKeySize(); i++) {
                doubleKeys[i] = nextDoubleKey();
            }
        }
        return doubleKeys[nextIndex()];
    }

    @Override
    public String nextString() throws IOException {
        if (stringKeys == null) {
            stringKeys = new String[meta.getKeySize()];
            for (int i = 0; i < meta.getKeySize(); i++) {
                stringKeys[i] = nextStringKey();
            }
        }
        return stringKeys[nextIndex()];
    }

    @Override
    public Date nextDate() throws IOException {
        // Shares longKeys with nextLong, so mixing nextLong and nextDate on one slice still reads
        // the keys only once.
        return CastUtils.toDate(nextLong());
    }

    @Override
    public Time nextTime() throws IOException {
        return CastUtils.toTime(nextLong());
    }

    @Override
    public Timestamp nextTimestamp() throws IOException {
        return CastUtils.toTimestamp(nextLong());
    }

    @Override
    public void close() throws IOException {
        // All three streams are closed; lengthInput is null when the slice was built without
        // lengths.
        CloseUtils.closeSafety(input);
        CloseUtils.closeSafety(lengthInput);
        CloseUtils.closeSafety(indexInput);
    }
}
