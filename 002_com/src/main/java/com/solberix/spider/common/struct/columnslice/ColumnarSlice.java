/*
 * Forward-only reader over one stored column: each next call returns the following row's value as
 * the requested type, getRowSize gives the row count, and close releases the underlying streams.
 */
package com.solberix.spider.common.struct.columnslice;

import java.io.Closeable;
import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public interface ColumnarSlice extends Closeable {
    int getRowSize();

    boolean nextBool() throws IOException;

    int nextInt() throws IOException;

    float nextFloat() throws IOException;

    long nextLong() throws IOException;

    double nextDouble() throws IOException;

    String nextString() throws IOException;

    Date nextDate() throws IOException;

    Time nextTime() throws IOException;

    Timestamp nextTimestamp() throws IOException;
}
