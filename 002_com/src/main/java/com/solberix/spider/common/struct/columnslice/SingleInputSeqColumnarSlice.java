/*
 * Reads one serialized column forward from an Input. The constructor consumes a leading int as the
 * row count, and each next* call then reads the following value in stream order. Dates, times and
 * timestamps are stored as longs and converted on read. Callers must request values in the same
 * order and types they were written, because nothing seeks or checks the type.
 */
package com.solberix.spider.common.struct.columnslice;

import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CloseUtils;

import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * seq Slice 单列file切片，切片与切片之间无seek后next操作。
 *
 */
public class SingleInputSeqColumnarSlice implements ColumnarSlice {
    /**
     * sectionLocation-column的序列化文件
     */
    private Input input;

    private int rowSize;

    /**
     * child不允许访问
     */
    SingleInputSeqColumnarSlice(Input input) {
        this.input = input;
        init();
    }

    private void init() {
        try {
            // The row count is the first int in the stream, so it must be read before any value
            // for the next* calls to start on the first value; an IOException here is passed to
            // the engine exception handler and the result is thrown, so construction fails
            // unchecked.
            rowSize = input.readInt();
        } catch (IOException e) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    @Override
    public int getRowSize() {
        return rowSize;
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
        return input.readString();
    }

    @Override
    public Date nextDate() throws IOException {
        // Temporal values occupy one long each in the stream, the same width as nextLong, so
        // reading the wrong type shifts nothing but misinterprets the value.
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
        // Closing releases the underlying Input; any further next* call reads from a closed
        // stream.
        CloseUtils.closeSafety(input);
    }

}
