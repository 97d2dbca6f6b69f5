/*
 * Walks rows one at a time and reads typed values of the current row, like JDBC's ResultSet but
 * with columns counted from 0 rather than 1.
 */
package com.solberix.direct.impl.model.merge;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * A cursor over rows of data models: next() moves to the next row, the getters read a column of the
 * current row. Column indexes start at 0.
 */
public interface DataModelResultSet {

    /**
     * @return false when there is no row left
     */
    boolean next();

    boolean getBoolean(int column);

    int getInt(int column);

    long getLong(int column);

    float getFloat(int column);

    double getDouble(int column);

    String getString(int column);

    Date getDate(int column);

    Time getTime(int column);

    Timestamp getTimestamp(int column);

    Object getObject(int column);
}
