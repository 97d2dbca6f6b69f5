package com.solberix.api.data.columnar;

import com.solberix.io.Storable;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.List;

/**
 * A column that can be filled value by value, compared row against row, merged with others of its
 * kind and stored.
 */
public interface Columnar extends BaseColumnar, Storable {

    ColumnMeta getMeta();

    boolean getBool(int row);

    void addBool(boolean value);

    void addInt(int value);

    void addLong(long value);

    void addFloat(float value);

    void addDouble(double value);

    void addString(String value);

    void addDate(Date value);

    void addTime(Time value);

    void addTimestamp(Timestamp value);

    int compare(int row1, int row2);

    /**
     * A new column holding the rows of this column followed by those of the given ones.
     */
    Columnar unionForNew(List<Columnar> columnars);
}
