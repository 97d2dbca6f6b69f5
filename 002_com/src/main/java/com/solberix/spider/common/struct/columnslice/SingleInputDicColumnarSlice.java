/*
 * Reads a dictionary-encoded column from one stream laid out as key count, row count, all keys,
 * then one index per row; the factory has already read the meta that precedes these. init reads
 * the two counts during construction. Each typed row reader loads the full key list on its first
 * call before it reads any index, and the layout requires this because the indexes follow the
 * keys. Date, Time and Timestamp rows go through nextLong and its cache.
 */
package com.solberix.spider.common.struct.columnslice;

import com.solberix.exception.DSIllegalStateException;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.utils.ByteUtils;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CloseUtils;

import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class SingleInputDicColumnarSlice implements DicColumnarSlice {
    private Input input;
    /**
     * Read from the stream in init; the key count comes before the row count.
     */
    private int keySize;
    private int rowSize;
    /**
     * Index width derived from the key count; nextIndex accepts 1, 2 or 4.
     */
    private int indexBytes;
    private boolean[] boolKeys;
    private int[] intKeys;
    private float[] floatKeys;
    private long[] longKeys;
    private double[] doubleKeys;
    private String[] stringKeys;

    SingleInputDicColumnarSlice(Input input) {
        this.input = input;
        init(input);
    }

    /**
     * Runs in the constructor, which declares no IOException, so a read failure goes to the engine
     * exception handler and the value it returns is thrown.
     */
    private void init(Input input) {
        try {
            this.keySize = input.readInt();
            this.rowSize = input.readInt();
            this.indexBytes = ByteUtils.getStorageSize(keySize);
        } catch (IOException e) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }

    }

    @Override
    public int getKeySize() {
        return keySize;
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
        // Each key carries its own length inside this one stream, unlike the multi-input slice,
        // which takes lengths from a separate stream.
        return input.readString();
    }

    @Override
    public Date nextDateKey() throws IOException {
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
        // Indexes sit in the same stream right after the keys, so reads here line up only once the
        // keys have been consumed.
        switch (indexBytes) {
            case 1:
                return input.readByte();
            case 2:
                return input.readShort();
            case 4:
                return input.readInt();
            default:
                throw new DSIllegalStateException();
        }
    }

    @Override
    public int getRowSize() {
        return rowSize;
    }

    @Override
    public boolean nextBool() throws IOException {
        // Loads the keys on the first call so the stream is past them before the first index is
        // read; with keySize 3 this reads three keys, then each call reads one index.
        if (boolKeys == null) {
            boolKeys = new boolean[keySize];
            for (int i = 0; i < keySize; i++) {
                boolKeys[i] = nextBoolKey();
            }
        }
        return boolKeys[nextIndex()];
    }

    @Override
    public int nextInt() throws IOException {
        if (intKeys == null) {
            intKeys = new int[keySize];
            for (int i = 0; i < keySize; i++) {
                intKeys[i] = nextIntKey();
            }
        }
        return intKeys[nextIndex()];
    }

    @Override
    public float nextFloat() throws IOException {
        if (floatKeys == null) {
            floatKeys = new float[keySize];
            for (int i = 0; i < keySize; i++) {
                floatKeys[i] = nextFloatKey();
            }
        }
        return floatKeys[nextIndex()];
    }

    @Override
    public long nextLong() throws IOException {
        if (longKeys == null) {
            longKeys = new long[keySize];
            for (int i = 0; i < keySize; i++) {
                longKeys[i] = nextLongKey();
            }
        }
        return longKeys[nextIndex()];
    }

    @Override
    public double nextDouble() throws IOException {
        if (doubleKeys == null) {
            doubleKeys = new double[keySize];
            for (int i = 0; i < keySize; i++) {
                doubleKeys[i] = nextDoubleKey();
            }
        }
        return doubleKeys[nextIndex()];
    }

    @Override
    public String nextString() throws IOException {
        if (stringKeys == null) {
            stringKeys = new String[keySize];
            for (int i = 0; i < keySize; i++) {
                stringKeys[i] = nextStringKey();
            }
        }
        return stringKeys[nextIndex()];
    }

    @Override
    public Date nextDate() throws IOException {
        // Shares longKeys with nextLong, so temporal keys are read from the stream only once.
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
        // Closes the one stream that holds both the keys and the indexes.
        CloseUtils.closeSafety(input);
    }
}
