/*
 * Typed accessors that read a wrapped column's value at its current row, with one method per
 * supported Java or SQL type.
 */
package com.solberix.spider.sparksql.struct.internalRow.column;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public interface WrappedReadService {
    boolean getBool();

    int getInt();

    float getFloat();

    long getLong();

    double getDouble();

    Object getObject();

    String getString();

    Date getDate();

    Time getTime();

    Timestamp getTimestamp();
}
