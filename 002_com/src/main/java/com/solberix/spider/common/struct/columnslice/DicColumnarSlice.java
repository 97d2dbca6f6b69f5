/*
 * Dictionary view of a column slice: the key methods read the key list in stored order, nextIndex
 * reads one row's position in that list, and getKeySize gives the number of keys.
 */
package com.solberix.spider.common.struct.columnslice;

import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public interface DicColumnarSlice extends ColumnarSlice {

    int getKeySize();

    boolean nextBoolKey() throws IOException;

    int nextIntKey() throws IOException;

    float nextFloatKey() throws IOException;

    long nextLongKey() throws IOException;

    double nextDoubleKey() throws IOException;

    String nextStringKey() throws IOException;

    Date nextDateKey() throws IOException;

    Time nextTimeKey() throws IOException;

    Timestamp nextTimestampKey() throws IOException;

    int nextIndex() throws IOException;
}
