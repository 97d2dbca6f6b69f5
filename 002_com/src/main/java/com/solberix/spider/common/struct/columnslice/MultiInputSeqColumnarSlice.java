/*
 * Reads a sequence-encoded column row by row: each next call reads one value straight from the
 * value stream, and String rows also take their byte length from a parallel length stream. Rows
 * come back in stored order, with no caching.
 */
package com.solberix.spider.common.struct.columnslice;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.io.Input;
import com.solberix.utils.ByteUtils;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CloseUtils;

import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class MultiInputSeqColumnarSlice implements ColumnarSlice {
    protected ColumnMeta meta;
    protected Input input;
    protected Input lengthInput;

    /**
     * For non-String columns; lengthInput stays null, so nextString cannot be used on such a
     * slice.
     */
    MultiInputSeqColumnarSlice(ColumnMeta meta, Input input) {
        this.meta = meta;
        this.input = input;
    }

    public MultiInputSeqColumnarSlice(ColumnMeta meta, Input input, Input lengthInput) {
        this.meta = meta;
        this.input = input;
        this.lengthInput = lengthInput;
    }

    @Override
    public int getRowSize() {
        return meta.getRowSize();
    }

    @Override
    public boolean nextBool() throws IOException {
        return input.readBool();
    }

    @Override
    public int nextInt() throws IOException {
        return input.readInt();
    }

    @Override
    public float nextFloat() throws IOException {
        return input.readFloat();
    }

    @Override
    public long nextLong() throws IOException {
        return input.readLong();
    }

    @Override
    public double nextDouble() throws IOException {
        return input.readDouble();
    }

    @Override
    public String nextString() throws IOException {
        // Each call takes one length from lengthInput, then reads exactly that many bytes from
        // input, which keeps the two streams in step.
        int length = lengthInput.readInt();
        byte[] bytes = new byte[length];
        input.readBytes(bytes);
        return ByteUtils.toString(bytes);
    }

    @Override
    public Date nextDate() throws IOException {
        // Temporal rows are stored as longs, and CastUtils converts them.
        return CastUtils.toDate(input.readLong());
    }

    @Override
    public Time nextTime() throws IOException {
        return CastUtils.toTime(input.readLong());
    }

    @Override
    public Timestamp nextTimestamp() throws IOException {
        return CastUtils.toTimestamp(input.readLong());
    }

    @Override
    public void close() throws IOException {
        CloseUtils.closeSafety(input);
        CloseUtils.closeSafety(lengthInput);
    }
}
