/*
 * Each value can be read with a typed getter or boxed through getObject, and compareValue orders
 * two rows within one column without reading their values out. Rows are bounded by getRowSize and
 * columns by getColumnSize.
 */
package com.solberix.api.model;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * A query result held as a table of rows and columns; values are read by (row, column).
 */
public interface DataModel {

    int getRowSize();

    int getColumnSize();

    /**
     * Compares the values of two rows in one column: negative, zero or positive.
     */
    int compareValue(int column, int row1, int row2);

    boolean getBoolean(int row, int column);

    int getInt(int row, int column);

    long getLong(int row, int column);

    float getFloat(int row, int column);

    double getDouble(int row, int column);

    String getString(int row, int column);

    Date getDate(int row, int column);

    Time getTime(int row, int column);

    Timestamp getTimestamp(int row, int column);

    Object getObject(int row, int column);
}
