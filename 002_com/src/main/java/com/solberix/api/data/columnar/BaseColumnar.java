/*
 * Read-only view of one column. Rows are read by position: getObject serves any type, and each
 * typed getter serves its matching type.
 */
package com.solberix.api.data.columnar;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * One column of values, read by row index.
 */
public interface BaseColumnar {

    int getSize();

    boolean getBoolean(int row);

    int getInt(int row);

    long getLong(int row);

    float getFloat(int row);

    double getDouble(int row);

    String getString(int row);

    Date getDate(int row);

    Time getTime(int row);

    Timestamp getTimestamp(int row);

    Object getObject(int row);
}
