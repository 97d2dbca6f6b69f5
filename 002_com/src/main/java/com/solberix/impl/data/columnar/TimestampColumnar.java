/*
 * Stores a column of java.sql.Timestamp values in a list indexed by row. It is grown by
 * addTimestamp from create, or pre-sized with nulls by empty and then filled by setTimestamp.
 * compare orders rows with nulls first, and unionForNew copies this column and others into a new
 * one. serialize writes each row as its millisecond value, with Long.MIN_VALUE standing for null,
 * and deserialize turns that marker back into null through toTimestamp.
 */
package com.solberix.impl.data.columnar;

import com.solberix.api.data.columnar.AbstractColumnar;
import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Type;
import com.solberix.io.Input;
import com.solberix.io.Output;

import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * A column of Timestamp values kept in memory in row order.
 */
public class TimestampColumnar extends AbstractColumnar {

    /**
     * Row i is element i; a null element marks a row that empty created and setTimestamp has not
     * yet filled.
     */
    private final List<Timestamp> values;

    private TimestampColumnar(List<Timestamp> values) {
        this.values = values;
    }

    public static TimestampColumnar create() {
        return new TimestampColumnar(new ArrayList<Timestamp>());
    }

    /**
     * A column of size rows, all null until set.
     */
    public static TimestampColumnar empty(int size) {
        List<Timestamp> values = new ArrayList<Timestamp>(size);
        for (int i = 0; i < size; i++) {
            values.add(null);
        }
        return new TimestampColumnar(values);
    }

    public void setTimestamp(int row, Timestamp value) {
        values.set(row, value);
    }

    @Override
    public void addTimestamp(Timestamp value) {
        values.add(value);
    }

    @Override
    public Timestamp getTimestamp(int row) {
        return values.get(row);
    }

    @Override
    public Object getObject(int row) {
        return values.get(row);
    }

    @Override
    public int getSize() {
        return values.size();
    }

    @Override
    public ColumnMeta getMeta() {
        return ColumnMetaImpl.Seq(Type.Timestamp, getSize());
    }

    @Override
    public int compare(int row1, int row2) {
        return compareNullable(values.get(row1), values.get(row2));
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        // This column's rows come first, then each other column's rows in list order. The other
        // columns must hold Timestamp or null objects, or the cast fails.
        List<Timestamp> all = new ArrayList<Timestamp>(values);
        for (Columnar columnar : columnars) {
            for (int row = 0; row < columnar.getSize(); row++) {
                all.add((Timestamp) columnar.getObject(row));
            }
        }
        return new TimestampColumnar(all);
    }

    /**
     * The row count, then each value in row order.
     */
    @Override
    public void serialize(Output output) throws IOException {
        output.writeInt(values.size());
        for (Timestamp value : values) {
            // Only the getTime milliseconds are written, so precision below a millisecond does not
            // survive the round trip: 1,500,000 nanos come back as 1,000,000.
            output.writeLong(value == null ? Long.MIN_VALUE : value.getTime());
        }
    }

    @Override
    public void deserialize(Input input) throws IOException {
        // Clearing first makes deserialize replace the rows rather than append to them.
        values.clear();
        int size = input.readInt();
        for (int i = 0; i < size; i++) {
            values.add(toTimestamp(input.readLong()));
        }
    }

    /**
     * Nulls come first and two nulls are equal; other values use the Timestamp's own compareTo.
     */
    private static <V extends Comparable<? super V>> int compareNullable(V v1, V v2) {
        if (v1 == null) {
            return v2 == null ? 0 : -1;
        }
        return v2 == null ? 1 : v1.compareTo(v2);
    }

    private static Timestamp toTimestamp(long time) {
        // Long.MIN_VALUE is the null marker that serialize writes; any other long becomes a new
        // Timestamp with that millisecond value.
        return time == Long.MIN_VALUE ? null : new Timestamp(time);
    }
}
